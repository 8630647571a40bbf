/*
 * Wraps a ReJoinResponse from the response package in last, with a connected flag that defaults to
 * false. Nothing checks last, so it may be null.
 */
package com.evvodor.zalnovio.common.model;

import com.evvodor.zalnovio.common.response.ReJoinResponse;

public class LastResponse {
    private  ReJoinResponse last;
    private boolean connected;

    public ReJoinResponse getLast() {
        return last;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setLast(ReJoinResponse last) {
        this.last = last;
    }
}
