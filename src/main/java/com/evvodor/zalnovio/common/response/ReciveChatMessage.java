/*
 * Carries one chat entry: the text, name, id, room, avatar, profile image and username as strings,
 * plus an enter flag. Each accessor stores or returns a single field with no checks, so any string
 * left unset reads as null.
 */
package com.evvodor.zalnovio.common.response;

public class ReciveChatMessage extends ResponseMessage {
    private String chatText;
    private String name;
    private String id;
    private String room;
    private String avatar;
    private String profileimage;
    /**
     * The only non-string field; as a primitive boolean it cannot be null, so an unset value looks
     * the same as false.
     */
    private boolean enter;
    private String username;

    public String getChatText() {
        return chatText;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getRoom() {
        return room;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public boolean isEnter() {
        return enter;
    }

    public String getUsername() {
        return username;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
