/*
 * Carries a room id, a round string, a Score map keyed by string, a list of integer borders and a
 * fills map. The accessors store and return references as given, with no copying or checks.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Score;

import java.util.List;
import java.util.Map;

public class DozResultMessage extends ResponseMessage {
    private String roomId ;
    private String round ;
    private Map<String, Score> scores ;
    private List<Integer> borders;
    /**
     * Declared as a raw Map with package access, so classes in this package can assign it
     * directly. getFills returns it typed as Map<Integer, String> without checking the entries, so
     * a mismatched entry surfaces only when a reader uses it.
     */
    Map fills;

    public String getRoomId() {
        return roomId;
    }

    public String getRound() {
        return round;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public List<Integer> getBorders() {
        return borders;
    }

    public Map<Integer, String> getFills() {
        return fills;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public void setBorders(List<Integer> borders) {
        this.borders = borders;
    }

    public void setFills(Map<Integer, String> fills) {
        this.fills = fills;
    }
}
