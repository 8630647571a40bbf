/*
 * Carries one integer d on top of the base message; d starts at 1, not 0.
 */
package com.evvodor.zalnovio.common.messages;

public class DiceMessage extends BaseMessage {
    private int d=1;

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
