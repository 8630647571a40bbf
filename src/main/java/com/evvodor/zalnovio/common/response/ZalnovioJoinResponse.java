/*
 * Carries a room id and a round string, the dice1 and dice2 values plus separate startDice1 and
 * startDice2, four chat and menu flags, string maps for profile images and avatars, a Score map
 * and a roundPlay counter. The accessors only store and return, so ints start at 0, flags at false
 * and objects at null. The nested Stage class pairs a user string with an int array. No outer
 * field refers to it, and ChangeRoundResponse declares its own class of the same shape.
 */
package com.evvodor.zalnovio.common.response;

import com.evvodor.zalnovio.common.data.Score;

import java.util.Map;

public class ZalnovioJoinResponse extends ResponseMessage {
    private String roomId;
    private String round ;
    private int dice1;
    private int dice2;
    /**
     * Kept apart from dice1 and dice2; no code here links the two pairs or limits their range.
     */
    private int startDice1;
    private int startDice2;

    /**
     * The four flags are independent booleans; none is derived from another here, and each reads
     * false unless set.
     */
    private boolean freeChat;
    private boolean defaultChat;
    private boolean menuEmoji ;
    private boolean menuChat ;

    /**
     * Both string maps and the scores map are stored by reference, and their keys are not checked
     * against each other, so a key can appear in one map and be missing from the others.
     */
    private Map<String, String> profileimages;
    private Map<String, String> avatars;
    private Map<String, Score> scores;
    private int roundPlay;

    public String getRoomId() {
        return roomId;
    }

    public int getDice1() {
        return dice1;
    }

    public int getDice2() {
        return dice2;
    }

    public int getStartDice1() {
        return startDice1;
    }

    public int getStartDice2() {
        return startDice2;
    }

    public Map<String, String> getProfileimages() {
        return profileimages;
    }

    public Map<String, String> getAvatars() {
        return avatars;
    }

    public String getRound() {
        return round;
    }

    public boolean isFreeChat() {
        return freeChat;
    }

    public boolean isDefaultChat() {
        return defaultChat;
    }

    public boolean isMenuEmoji() {
        return menuEmoji;
    }

    public boolean isMenuChat() {
        return menuChat;
    }

    public int getRoundPlay() {
        return roundPlay;
    }

    public Map<String, Score> getScores() {
        return scores;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setDice1(int dice1) {
        this.dice1 = dice1;
    }

    public void setDice2(int dice2) {
        this.dice2 = dice2;
    }

    public void setStartDice1(int startDice1) {
        this.startDice1 = startDice1;
    }

    public void setStartDice2(int startDice2) {
        this.startDice2 = startDice2;
    }

    public void setFreeChat(boolean freeChat) {
        this.freeChat = freeChat;
    }

    public void setDefaultChat(boolean defaultChat) {
        this.defaultChat = defaultChat;
    }

    public void setMenuEmoji(boolean menuEmoji) {
        this.menuEmoji = menuEmoji;
    }

    public void setMenuChat(boolean menuChat) {
        this.menuChat = menuChat;
    }

    public void setProfileimages(Map<String, String> profileimages) {
        this.profileimages = profileimages;
    }

    public void setAvatars(Map<String, String> avatars) {
        this.avatars = avatars;
    }

    public void setScores(Map<String, Score> scores) {
        this.scores = scores;
    }

    public void setRoundPlay(int roundPlay) {
        this.roundPlay = roundPlay;
    }

    public static class Stage {
        private String user;
        private int[] stage;

        public String getUser() {
            return user;
        }

        public int[] getStage() {
            return stage;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setStage(int[] stage) {
            this.stage = stage;
        }
    }
}
