/*
 * Adds a sender and a chat string to the base message; unlike ChatMessage's text, both start null
 * until set.
 */
package com.evvodor.zalnovio.common.messages;

public class ClientSendChatMessage extends BaseMessage {
    private String sender;
    private String chat;

    public String getChat() {
        return chat;
    }

    public String getSender() {
        return sender;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
