/*
 * Carries the outcome of a login as two flags, block and succ, plus the user record. Both flags
 * default to false and the user stays null until set.
 */
package com.evvodor.zalnovio.common.data;

public class LoginResult {
    private boolean block;
    private boolean succ;
    private User userinfo;

    public User getUserinfo() {
        return userinfo;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}
