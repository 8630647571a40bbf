/*
 * Groups five strings that travel together: googleUser, username, password, tempProfile and email.
 * Each is stored and returned as given, with no checks or links between them, and is null until
 * its setter runs.
 */
package com.evvodor.zalnovio.common.model;

public class ConvertToGoogleRequest {
    /**
     * Held apart from username, so one request carries both identifiers at once.
     */
    private String googleUser;
    private String username;
    private String password;
    private String tempProfile;
    private String email;

    public String getEmail() {
        return email;
    }

    public String getGoogleUser() {
        return googleUser;
    }

    public String getPassword() {
        return password;
    }

    public String getTempProfile() {
        return tempProfile;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoogleUser(String googleUser) {
        this.googleUser = googleUser;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTempProfile(String tempProfile) {
        this.tempProfile = tempProfile;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
