/*
 * Carries a room, a round string, a Score map and two string-to-string maps for avatars and
 * profile images, plus an int type. It implements Serializable, so for Java serialization to
 * succeed, the Score values and map objects placed in these fields must also be serializable.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Score;

import java.io.Serializable;
import java.util.Map;

public class FcmMessage extends ResponseMessage implements Serializable {
    /**
     * Starts at 0 unless setType changes it; the explicit initializer gives the same value Java
     * would by default.
     */
    private int type = 0 ;
    private String round ;
    private String room ;
    private Map<String, Score> scores ;
    private Map<String, String> avatars;
    private Map<String, String> profileimages;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }
    public Map<String, Score> getScores() {
        return scores;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public Map<String, String> getAvatars() {
        return avatars;
    }

    public void setAvatars(Map<String, String> avatars) {
        this.avatars = avatars;
    }

    public Map<String, String> getProfileimages() {
        return profileimages;
    }

    public void setProfileimages(Map<String, String> profileimages) {
        this.profileimages = profileimages;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
