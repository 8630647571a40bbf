/*
 * A mutable bean holding paired values, one for me and one for other, plus a room and three flags.
 * Each getter returns its field and each setter stores its argument with no check or copy, so any
 * value, null or negative included, is kept as given.
 */
package app.zalnovio.game;

/**
 * The outcome of one game as the result screen shows it. Room "offline" marks an offline game.
 */
public class GameResult {
    private String room;
    /**
     * Scores are 0 until set.
     */
    private int meScore;
    private int otherScore;
    private String meName;
    private String otherName;
    /**
     * The two user names start as empty strings and the other String fields as null, so these
     * getters return "" until set, though a setter can still store null.
     */
    private String meUserName = "";
    private String otherUserName = "";
    private String meProfileimage;
    private String otherProfileimage;
    private String meAvatar;
    private String otherAvatar;
    /**
     * left, nard and mars start false and are independent: setting one leaves the others
     * unchanged.
     */
    private boolean left;
    private boolean nard;
    private boolean mars;

    public String getRoom() {
        return room;
    }

    /**
     * getRoom returns null until setRoom is called.
     */
    public void setRoom(String room) {
        this.room = room;
    }

    public int getMeScore() {
        return meScore;
    }

    /**
     * Either score may be set to any int; no total or winner is derived here.
     */
    public void setMeScore(int meScore) {
        this.meScore = meScore;
    }

    public int getOtherScore() {
        return otherScore;
    }

    public void setOtherScore(int otherScore) {
        this.otherScore = otherScore;
    }

    public String getMeName() {
        return meName;
    }

    public void setMeName(String meName) {
        this.meName = meName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getMeUserName() {
        return meUserName;
    }

    public void setMeUserName(String meUserName) {
        this.meUserName = meUserName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getMeProfileimage() {
        return meProfileimage;
    }

    public void setMeProfileimage(String meProfileimage) {
        this.meProfileimage = meProfileimage;
    }

    public String getOtherProfileimage() {
        return otherProfileimage;
    }

    public void setOtherProfileimage(String otherProfileimage) {
        this.otherProfileimage = otherProfileimage;
    }

    public String getMeAvatar() {
        return meAvatar;
    }

    public void setMeAvatar(String meAvatar) {
        this.meAvatar = meAvatar;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isNard() {
        return nard;
    }

    public void setNard(boolean nard) {
        this.nard = nard;
    }

    public boolean isMars() {
        return mars;
    }

    public void setMars(boolean mars) {
        this.mars = mars;
    }
}
