/*
 * Adds chat text to the base message; it starts as an empty string rather than null.
 */
package com.evvodor.zalnovio.common.messages;

public class ChatMessage extends BaseMessage {
   private String chatText = "";

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }
}
