/*
 * Adds an integer border to the base message; it is 0 until set.
 */
package com.evvodor.zalnovio.common.messages;

public class SendBoreder extends BaseMessage {
    private int border;

    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }
}
