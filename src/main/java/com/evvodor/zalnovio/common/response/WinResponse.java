/*
 * Holds the payload of a "win" reply built by ResponseMessage.getMessage. Its getters and setters
 * only store and return values, so any meaning of the coin, win and stage numbers lies with the
 * code that reads them.
 */
package com.evvodor.zalnovio.common.response;

public class WinResponse extends ResponseMessage {

    private String username;
    private int coins;
    private int win;

    private int stageId;

    public int getCoins() {
        return coins;
    }

    public int getStageId() {
        return stageId;
    }

    public String getUsername() {
        return username;
    }

    public int getWin() {
        return win;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWin(int win) {
        this.win = win;
    }
}
