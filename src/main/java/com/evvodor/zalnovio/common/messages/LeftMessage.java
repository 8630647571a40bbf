/*
 * Adds a string l to the base message, preset to a one-letter value.
 */
package com.evvodor.zalnovio.common.messages;

public class LeftMessage extends BaseMessage {
    private String l = "l";

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }
}
