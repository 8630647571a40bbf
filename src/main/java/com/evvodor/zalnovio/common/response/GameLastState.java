/*
 * Holds a round string, a rollDice flag, movedice1 and movedice2 flags, two die values, dicecount,
 * diceId, a play counter, string-keyed Point and Score maps, and a timeRemain long. Unlike the
 * reply classes, it does not extend ResponseMessage. It appears as a field inside
 * ChangeRoundResponse and DiceReponse. All accessors store or return values directly, with no
 * checks.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Point;
import com.evvodor.zalnovio.common.data.Score;

import java.util.Map;

public class GameLastState  {
    private String round;
    private boolean rollDice;
    /**
     * movedice1 and movedice2 are independent flags; nothing here ties them to dice1, dice2 or
     * dicecount.
     */
    private boolean movedice1;
    private boolean movedice2;
    private int dice1;
    private int dice2;
    private int dicecount ;
    private int diceId ;
    private int play ;
    private Map<String, Point> points;
    private Map<String, Score> scores;
    /**
     * Held as a long, so it can exceed the int range; this class fixes no unit, and it reads 0
     * when never set.
     */
    private long timeRemain;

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

    public int getDicecount() {
        return dicecount;
    }

    public int getDiceId() {
        return diceId;
    }

    public int getPlay() {
        return play;
    }

    public Map<String, Point> getPoints() {
        return points;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public long getTimeRemain() {
        return timeRemain;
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

    public void setDicecount(int dicecount) {
        this.dicecount = dicecount;
    }

    public void setDiceId(int diceId) {
        this.diceId = diceId;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public void setPoints(Map<String, Point> points) {
        this.points = points;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public void setTimeRemain(long timeRemain) {
        this.timeRemain = timeRemain;
    }
}
