/*
 * Pairs a username with an emoji string; both are stored and read through accessors and are null
 * until set.
 */
package com.evvodor.zalnovio.common.response;

public class EmojiReponse extends ResponseMessage{
    private String username;
    private String emoji;

    public String getUsername() {
        return username;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}
