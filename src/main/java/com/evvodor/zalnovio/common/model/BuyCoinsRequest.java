/*
 * Groups a username, a password and a pay string. The pay value is held as a single string rather
 * than as a Pay object, and all three are null until set.
 */
package com.evvodor.zalnovio.common.model;

public class BuyCoinsRequest {
    private String username;
    private String password;
    private String pay;

    public String getPassword() {
        return password;
    }

    public String getPay() {
        return pay;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
