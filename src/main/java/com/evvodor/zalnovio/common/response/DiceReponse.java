/*
 * Carries a username with integer diceId, stageId and roundPlay values, plus a GameLastState
 * attached alongside them. The accessors only store and return, so the ints default to 0 and
 * gameLastState to null until set.
 */
package com.evvodor.zalnovio.common.response;

public class DiceReponse extends ResponseMessage {
    /**
     * Stored by reference, so later changes to the object passed in show through this reply.
     */
    private GameLastState gameLastState;

    private String username;
    private int diceId;
    private int stageId;
    private int roundPlay;

    public GameLastState getGameLastState() {
        return gameLastState;
    }

    public String getUsername() {
        return username;
    }

    public int getDiceId() {
        return diceId;
    }

    public int getStageId() {
        return stageId;
    }

    public int getRoundPlay() {
        return roundPlay;
    }

    public void setGameLastState(GameLastState gameLastState) {
        this.gameLastState = gameLastState;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDiceId(int diceId) {
        this.diceId = diceId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setRoundPlay(int roundPlay) {
        this.roundPlay = roundPlay;
    }
}
