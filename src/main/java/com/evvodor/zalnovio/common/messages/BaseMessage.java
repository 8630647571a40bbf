/*
 * Base for the game messages in this package, giving each a commandId and a play value, both 0
 * until set.
 */
package com.evvodor.zalnovio.common.messages;

public class BaseMessage {
    private int commandId=0;
    private int play = 0;

    public int getCommandId() {
        return commandId;
    }

    public int getPlay() {
        return play;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setPlay(int play) {
        this.play = play;
    }
}
