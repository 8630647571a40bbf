/*
 * Holds a wait string, an int level and a string array replay; the array is kept by reference, and
 * level reads 0 when unset.
 */
package com.evvodor.zalnovio.common.response;

public class ReplayRespose extends ResponseMessage {
    private String wait;
    private int level;
    private String[] replay;

    public String getWait() {
        return wait;
    }

    public int getLevel() {
        return level;
    }

    public String[] getReplay() {
        return replay;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setReplay(String[] replay) {
        this.replay = replay;
    }
}
