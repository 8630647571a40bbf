/*
 * Adds a mess string to the base message, preset to a fixed value instead of null.
 */
package com.evvodor.zalnovio.common.messages;

public class DisableMessage extends BaseMessage {
    private String mess = "dis";

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }
}
