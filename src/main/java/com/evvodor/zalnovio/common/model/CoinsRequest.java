/*
 * Credentials-only request body that ShopFragment.getOnlineCoins fills from the saved user to ask
 * for the coin balance.
 */
package com.evvodor.zalnovio.common.model;

public class CoinsRequest {
    private String username;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
