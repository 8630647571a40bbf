/*
 * Carries a single roomId on top of BaseMessage.
 */
package com.evvodor.zalnovio.common.messages;

public class AcceptGameMessage extends BaseMessage {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
