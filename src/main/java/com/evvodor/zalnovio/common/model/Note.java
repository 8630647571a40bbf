/*
 * Plain value holder that EmojiStore.getMessages fills from one message row, setting title, body
 * and time in that order. Nothing here checks or formats the values, and time reads 0 until it is
 * set.
 */
package com.evvodor.zalnovio.common.model;

/**
 * A stored message; time is its arrival time in milliseconds.
 */
public class Note {
    private String title;
    private String body;
    private long time;

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
