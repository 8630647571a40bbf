/*
 * Request body that carries an account's username and password plus one boolean, noFlag, with a
 * getter and setter for each. noFlag reads false until setNoFlag is called.
 */
package com.evvodor.zalnovio.common.model;

public class ProfileRequest {
    private String username;
    private String password;
    private boolean noFlag;

    public boolean isNoFlag() {
        return noFlag;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setNoFlag(boolean noFlag) {
        this.noFlag = noFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
