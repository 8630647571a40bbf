package com.evvodor.zalnovio.common.response;

import app.zalnovio.StoneColor;

/**
 * Move reply. colorMohre uses StoneColor from the app.zalnovio package, so both ends must share
 * that enum. dice, index and roundPlay default to 0.
 */
public class MoveResponse extends ResponseMessage {
    private StoneColor colorMohre;
    private String username;
    private int dice;
    private int index;
    private int roundPlay;

    public StoneColor getColorMohre() {
        return colorMohre;
    }

    public String getUsername() {
        return username;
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

    public void setColorMohre(StoneColor colorMohre) {
        this.colorMohre = colorMohre;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
