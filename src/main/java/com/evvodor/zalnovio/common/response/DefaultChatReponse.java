/*
 * Holds a username plus integer stageId and chatId values; nothing validates them, so unset ids
 * read as 0, the same as a real 0.
 */
package com.evvodor.zalnovio.common.response;

public class DefaultChatReponse extends ResponseMessage {
    private String username;
    private int stageId;
    private int chatId;

    public String getUsername() {
        return username;
    }

    public int getStageId() {
        return stageId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }
}
