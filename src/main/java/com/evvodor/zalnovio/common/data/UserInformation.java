/*
 * Plain record of one user's profile and preference values: identity strings such as username,
 * name, email, avatar and profile image; the numbers state, rate and coins; three chat and emoji
 * flags; and chat_state. FriendsResponse and ProfileResponse carry lists of these, and
 * ProfileResponse also holds a single one as info. Each field is set and read on its own, with no
 * validation.
 */
package com.evvodor.zalnovio.common.data;

public class UserInformation {
    private String avatar;
    private String username;
    private int state;
    private String randomgame;
    private String name;
    private String email;
    private String profileimage;
    private int rate;
    /**
     * Coins are an int here, while CoinsResponse and FriendsResponse.Coins carry coins as strings,
     * so values need converting when moved between them.
     */
    private int coins;
    /**
     * The booleans default to false, so a user built without setters has free chat and both menu
     * flags off.
     */
    private boolean freeChat;
    private boolean menuChat;
    private boolean menuEmoji;
    /**
     * Kept as a string, unlike the three boolean chat and emoji flags above it.
     */
    private String chat_state;


    public String getAvatar() {
        return avatar;
    }

    public String getChat_state() {
        return chat_state;
    }

    public int getCoins() {
        return coins;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getRandomgame() {
        return randomgame;
    }

    public int getRate() {
        return rate;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFreeChat() {
        return freeChat;
    }

    public boolean isMenuChat() {
        return menuChat;
    }

    public boolean isMenuEmoji() {
        return menuEmoji;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChat_state(String chat_state) {
        this.chat_state = chat_state;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFreeChat(boolean freeChat) {
        this.freeChat = freeChat;
    }

    public void setMenuChat(boolean menuChat) {
        this.menuChat = menuChat;
    }

    public void setMenuEmoji(boolean menuEmoji) {
        this.menuEmoji = menuEmoji;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public void setRandomgame(String randomgame) {
        this.randomgame = randomgame;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
