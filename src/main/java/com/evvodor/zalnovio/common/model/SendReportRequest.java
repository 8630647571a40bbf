/*
 * Carries username and password alongside a second user name, reportedUser, and a chatText. All
 * four are strings, stored as given and null until set.
 */
package com.evvodor.zalnovio.common.model;

public class SendReportRequest {
    private String username;
    private String password;
    private String reportedUser;
    /**
     * Stored whole; no length limit or trimming is applied here.
     */
    private String chatText;

    public String getChatText() {
        return chatText;
    }

    public String getPassword() {
        return password;
    }

    public String getReportedUser() {
        return reportedUser;
    }

    public String getUsername() {
        return username;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReportedUser(String reportedUser) {
        this.reportedUser = reportedUser;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
