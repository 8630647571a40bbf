/*
 * Holds the payload of an "undoMove" reply built by ResponseMessage.getMessage, exposed through
 * plain getters and setters that add no checks, defaults or derived values. The stone color is
 * held as the StoneColor type rather than as text, so its JSON value has to map onto that type
 * when the reply is built.
 */
package com.evvodor.zalnovio.common.response;

import app.zalnovio.StoneColor;

public class UndoMoveResponse  extends ResponseMessage{
    private int index;
    private int dice;
    private String username;
    private StoneColor colorMohre;
    private int roundPlay;


    public StoneColor getColorMohre() {
        return colorMohre;
    }

    public int getDice() {
        return dice;
    }

    public int getIndex() {
        return index;
    }

    public int getRoundPlay() {
        return roundPlay;
    }

    public String getUsername() {
        return username;
    }

    public void setColorMohre(StoneColor colorMohre) {
        this.colorMohre = colorMohre;
    }

    public void setDice(int dice) {
        this.dice = dice;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRoundPlay(int roundPlay) {
        this.roundPlay = roundPlay;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
