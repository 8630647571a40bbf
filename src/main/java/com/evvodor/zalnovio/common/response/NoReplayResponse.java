/*
 * Response subtype that adds one username string, with a getter and setter, to what
 * ResponseMessage already holds.
 */
package com.evvodor.zalnovio.common.response;

public class NoReplayResponse extends ResponseMessage {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
