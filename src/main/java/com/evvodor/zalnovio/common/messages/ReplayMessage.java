/*
 * Adds a mess string to the base message, preset to a fixed value.
 */
package com.evvodor.zalnovio.common.messages;

public class ReplayMessage extends BaseMessage {
    private String mess = "replay";

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
