/*
 * Serializable per-player entry with name, grad, country, score, coins, a StoneColor in colorMohre
 * and an emoji flag. FcmMessage holds these in its scores map, keyed by string. The fields have no
 * checks or links, so the numbers default to 0, emoji to false and references to null until set.
 */
package com.evvodor.zalnovio.common.data;

import java.io.Serializable;

import app.zalnovio.StoneColor;

public class Score implements Serializable {
    private String name;
    private String grad;
    private String country;
    private int score;
    private int coins;
    /**
     * Uses the StoneColor type from app.zalnovio, the same type MoveMessage uses for its own
     * colorMohre.
     */
    private StoneColor colorMohre;
    private boolean emoji;

    public int getCoins() {
        return coins;
    }

    public StoneColor getColorMohre() {
        return colorMohre;
    }

    public String getCountry() {
        return country;
    }

    public String getGrad() {
        return grad;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public boolean isEmoji() {
        return emoji;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setColorMohre(StoneColor colorMohre) {
        this.colorMohre = colorMohre;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmoji(boolean emoji) {
        this.emoji = emoji;
    }

    public void setGrad(String grad) {
        this.grad = grad;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
