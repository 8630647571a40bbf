/*
 * Request body that pairs an account's username and password with friend, the name of another
 * user. All three are plain strings behind accessors, and none is checked or trimmed.
 */
package com.evvodor.zalnovio.common.model;

public class FriendsRequest {
    private String username;
    private String password;
    private String friend;

    public String getFriend() {
        return friend;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
