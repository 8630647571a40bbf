/*
 * Carries a room id, a round string and the turn fields GameLastState also holds: rollDice,
 * movedice1, movedice2, dice1, dice2, diceId, dicecount, timeRemain and the Point and Score maps,
 * plus roundPlay. It keeps these as flat fields of its own instead of nesting a GameLastState, so
 * filling it from one means copying each value across. It has no counterpart to GameLastState's
 * play field. The accessors only store and return.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Point;
import com.evvodor.zalnovio.common.data.Score;

import java.util.Map;

public class ReJoinResponse extends ResponseMessage {
    private String roomId ;
    private String round ;
    private boolean rollDice ;
    private boolean movedice1 ;
    private boolean movedice2 ;
    private int dice1 ;
    private int dice2 ;
    private int diceId;
    private int dicecount ;
    /**
     * A long like GameLastState.timeRemain, so copying between the two needs no narrowing; it
     * reads 0 when unset.
     */
    private long timeRemain ;
    /**
     * Both maps are stored as passed, so a map that is changed elsewhere changes what this reply
     * holds.
     */
    private Map<String, Point> points;
    private Map<String, Score> scores;
    /**
     * An int kept separate from round, which is a string; nothing here keeps the two consistent.
     */
    private int roundPlay;

    public String getRoomId() {
        return roomId;
    }

    public String getRound() {
        return round;
    }

    public boolean isRollDice() {
        return rollDice;
    }

    public boolean isMovedice1() {
        return movedice1;
    }

    public boolean isMovedice2() {
        return movedice2;
    }

    public int getDice1() {
        return dice1;
    }

    public int getDice2() {
        return dice2;
    }

    public int getDiceId() {
        return diceId;
    }

    public int getDicecount() {
        return dicecount;
    }

    public long getTimeRemain() {
        return timeRemain;
    }

    public Map<String, Point> getPoints() {
        return points;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public int getRoundPlay() {
        return roundPlay;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setRollDice(boolean rollDice) {
        this.rollDice = rollDice;
    }

    public void setMovedice1(boolean movedice1) {
        this.movedice1 = movedice1;
    }

    public void setMovedice2(boolean movedice2) {
        this.movedice2 = movedice2;
    }

    public void setDice1(int dice1) {
        this.dice1 = dice1;
    }

    public void setDice2(int dice2) {
        this.dice2 = dice2;
    }

    public void setDiceId(int diceId) {
        this.diceId = diceId;
    }

    public void setDicecount(int dicecount) {
        this.dicecount = dicecount;
    }

    public void setTimeRemain(long timeRemain) {
        this.timeRemain = timeRemain;
    }

    public void setPoints(Map<String, Point> points) {
        this.points = points;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public void setRoundPlay(int roundPlay) {
        this.roundPlay = roundPlay;
    }
}
