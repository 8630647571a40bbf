/*
 * Carries a username and password with one integer setting that is 0 until set. Nothing in this
 * class limits its range or splits it into parts.
 */
package com.evvodor.zalnovio.common.model;

public class Setting {
    private String username;
    private String password;
    private int setting;

    public String getPassword() {
        return password;
    }

    public int getSetting() {
        return setting;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
