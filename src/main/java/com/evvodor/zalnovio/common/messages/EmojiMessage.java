/*
 * Carries one emoji string; received emojis are passed to the screen's showEmoji.
 */
package com.evvodor.zalnovio.common.messages;

public class EmojiMessage extends BaseMessage {
    private String emoji;

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}
