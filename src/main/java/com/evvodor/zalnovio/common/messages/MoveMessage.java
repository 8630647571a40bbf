/*
 * Describes a move on top of the base message: an index and a dice value, both 0 until set, and a
 * StoneColor in colorMohre.
 */
package com.evvodor.zalnovio.common.messages;

import app.zalnovio.StoneColor;

public class MoveMessage extends BaseMessage {
    private int index=0;
    private int dice=0;
    /**
     * Starts null, so readers must handle a move that has no color set.
     */
    private StoneColor colorMohre;

    public StoneColor getColorMohre() {
        return colorMohre;
    }

    public int getDice() {
        return dice;
    }

    public int getIndex() {
        return index;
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
}
