/*
 * Carries coins and daycoins as strings. Both are protected, so subclasses such as
 * BuyCoinsResponse can reach them directly.
 */
package com.evvodor.zalnovio.common.model;

public class CoinsResponse {
    protected String coins;
    protected String daycoins;

    public String getCoins() {
        return coins;
    }

    public String getDaycoins() {
        return daycoins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setDaycoins(String daycoins) {
        this.daycoins = daycoins;
    }
}
