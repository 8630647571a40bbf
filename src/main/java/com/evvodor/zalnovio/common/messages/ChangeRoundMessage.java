/*
 * Adds an integer d, starting at 1, to the base message fields.
 */
package com.evvodor.zalnovio.common.messages;

public class ChangeRoundMessage extends BaseMessage {
    private int d = 1;

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
