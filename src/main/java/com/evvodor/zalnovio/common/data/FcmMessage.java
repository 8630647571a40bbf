/*
 * Holds one serializable bundle of per-player data keyed by string (scores, avatars and profile
 * images) together with a round, a room and an integer type. Callers fill it through setters and
 * read it back through getters. No logic links the fields, so each map is stored and returned by
 * reference and stays null until set.
 */
package com.evvodor.zalnovio.common.data;

import java.io.Serializable;
import java.util.Map;

public class FcmMessage implements Serializable {
    private Map<String,Score> scores;
    private Map<String,String> avatars;
    private Map<String,String> profileimages;
    private String round;
    /**
     * Defaults to 0, so a message whose type was never set reads back as 0.
     */
    private int type=0;
    private String room;

    public Map<String, String> getAvatars() {
        return avatars;
    }

    public Map<String, String> getProfileimages() {
        return profileimages;
    }

    public String getRoom() {
        return room;
    }

    public String getRound() {
        return round;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public int getType() {
        return type;
    }

    public void setAvatars(Map<String, String> avatars) {
        this.avatars = avatars;
    }

    public void setProfileimages(Map<String, String> profileimages) {
        this.profileimages = profileimages;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public void setType(int type) {
        this.type = type;
    }
}
