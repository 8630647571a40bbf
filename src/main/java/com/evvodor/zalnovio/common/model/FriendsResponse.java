/*
 * Returns a list of UserInformation in frinds together with a nested Coins holder. Both are null
 * until set.
 */
package com.evvodor.zalnovio.common.model;

import com.evvodor.zalnovio.common.data.UserInformation;

import java.util.List;

public class FriendsResponse {
    private List<UserInformation> frinds;
    private Coins coins;

    public Coins getCoins() {
        return coins;
    }

    public List<UserInformation> getFrinds() {
        return frinds;
    }

    public void setCoins(Coins coins) {
        this.coins = coins;
    }

    public void setFrinds(List<UserInformation> frinds) {
        this.frinds = frinds;
    }

    /**
     * Static, so it can be created without a FriendsResponse; coins is a string here, not the int
     * UserInformation uses.
     */
    public static class Coins{
        private String coins;

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }
    }
}
