/*
 * Carries a room name, three boolean flags (mars, nard, left), string maps for avatars and profile
 * images, and a Score map. It only stores values, so the flags default to false and the maps to
 * null, and a reader cannot tell an unset flag from one set to false.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Score;

import java.util.Map;

public class GameEndResponse extends ResponseMessage {
    private String room;
    private boolean mars;
    private boolean nard;
    private boolean left;

    /**
     * Each map is kept by reference as given to its setter; nothing here copies them or checks
     * their keys against the scores map.
     */
    private Map<String, String> avatars;
    private Map<String, String> profileimages;
    private Map<String, Score> scores;


    public String getRoom() {
        return room;
    }

    public boolean isMars() {
        return mars;
    }

    public boolean isNard() {
        return nard;
    }

    public boolean isLeft() {
        return left;
    }

    public Map<String, String> getAvatars() {
        return avatars;
    }

    public Map<String, String> getProfileimages() {
        return profileimages;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setMars(boolean mars) {
        this.mars = mars;
    }

    public void setNard(boolean nard) {
        this.nard = nard;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setAvatars(Map<String, String> avatars) {
        this.avatars = avatars;
    }

    public void setProfileimages(Map<String, String> profileimages) {
        this.profileimages = profileimages;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }
}
