/*
 * Request body that pairs a push token and its OS and language strings with the account's username
 * and password. All five fields are plain strings with accessors, and none is checked or trimmed.
 */
package com.evvodor.zalnovio.common.model;

public class SaveToken {
    private String token;
    /**
     * The underscored names are used as they stand, and their getters and setters carry the same
     * underscores.
     */
    private String token_os;
    private String token_language;
    private String username;
    private String password;

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getToken_language() {
        return token_language;
    }

    public String getToken_os() {
        return token_os;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_language(String token_language) {
        this.token_language = token_language;
    }

    public void setToken_os(String token_os) {
        this.token_os = token_os;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
