/*
 * Request body that sends a new display name and avatar number with the account's username and
 * password. GameConsoleFragment.changeNameAndAvatar fills it from the saved session and the
 * dialog's choice.
 */
package com.evvodor.zalnovio.common.model;

public class ChangeNameRequset {
    private String username;
    private String password;
    private String name;
    private int avatar;

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The avatar is an int here, while GameConsoleFragment stores it in the profile as its decimal
     * string.
     */
    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
