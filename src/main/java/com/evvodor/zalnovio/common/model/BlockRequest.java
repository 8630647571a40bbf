/*
 * Request body that pairs an account's username and password with blockuser, the name of another
 * user. All three are plain strings set and read through accessors, and none is validated.
 */
package com.evvodor.zalnovio.common.model;

public class BlockRequest {
    private String username;
    private String password;
    private String blockuser;

    public String getBlockuser() {
        return blockuser;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setBlockuser(String blockuser) {
        this.blockuser = blockuser;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
