/*
 * Wraps a request: username and password, a command string, a roomId, and a BaseMessage payload in
 * data.
 */
package com.evvodor.zalnovio.common.model;

import com.evvodor.zalnovio.common.messages.BaseMessage;

public class RequestRestCommand {
    private String username;
    private String password;
    private String command;
    /**
     * Typed as BaseMessage, so any subclass such as MoveMessage or ChatMessage can be assigned; a
     * reader must check the type and cast to reach subclass fields.
     */
    private BaseMessage data;
    private String roomId;

    public String getCommand() {
        return command;
    }

    public BaseMessage getData() {
        return data;
    }

    public String getPassword() {
        return password;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUsername() {
        return username;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(BaseMessage data) {
        this.data = data;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
