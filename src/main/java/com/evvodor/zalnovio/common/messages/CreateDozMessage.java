/*
 * Extends the base message with two usernames, username and oppUsername, a wait string and an
 * integer level. Every field is stored as given, with no checks.
 */
package com.evvodor.zalnovio.common.messages;

public class CreateDozMessage extends BaseMessage {

    private String username;
    private String oppUsername;
    private String wait;
    /**
     * Defaults to 0 when never set, and nothing here limits its range.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public String getOppUsername() {
        return oppUsername;
    }

    public String getUsername() {
        return username;
    }

    public String getWait() {
        return wait;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOppUsername(String oppUsername) {
        this.oppUsername = oppUsername;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }
}
