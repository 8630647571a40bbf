/*
 * Carries an int chat id; received ids are turned into text by GameView.getDefaultChat.
 */
package com.evvodor.zalnovio.common.messages;

public class DefaultChatMessage extends BaseMessage {
    private int chatId;

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }
}
