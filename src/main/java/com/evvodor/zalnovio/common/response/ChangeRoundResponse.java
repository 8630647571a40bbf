/*
 * Carries a room id, a round string, a roundPlay counter, two die values, a Score map keyed by
 * string and a nested GameLastState. The members are plain accessors with no checks, so unset ints
 * read as 0 and unset objects as null. The nested Stage class pairs a user string with an int
 * array, and no outer field refers to it.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Score;

import java.util.Map;

public class ChangeRoundResponse extends ResponseMessage {
    /**
     * GameLastState has its own dice and scores fields, separate from the outer ones here; nothing
     * in this class keeps the two copies in step.
     */
    private GameLastState gameLastState;

    private int dice1;
    private int dice2;
    private String roomId;
    private String round ;
    private int roundPlay;
    private Map<String, Score> scores;

    public GameLastState getGameLastState() {
        return gameLastState;
    }

    public int getDice1() {
        return dice1;
    }

    public int getDice2() {
        return dice2;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRound() {
        return round;
    }

    public int getRoundPlay() {
        return roundPlay;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public void setGameLastState(GameLastState gameLastState) {
        this.gameLastState = gameLastState;
    }

    public void setDice1(int dice1) {
        this.dice1 = dice1;
    }

    public void setDice2(int dice2) {
        this.dice2 = dice2;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setRoundPlay(int roundPlay) {
        this.roundPlay = roundPlay;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    /**
     * Same shape as ZalnovioJoinResponse.Stage, but a distinct type.
     */
    public static class Stage {
        private String user;
        private int[] stage;

        public String getUser() {
            return user;
        }

        public int[] getStage() {
            return stage;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setStage(int[] stage) {
            this.stage = stage;
        }
    }
}
