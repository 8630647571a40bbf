/*
 * Sign-up body that gathers account fields (email, name, token, username, profile image) together
 * with device fields (model, brand, OS version, device id) and an avatar number. Every field has a
 * plain getter and setter, and nothing is checked or defaulted beyond Java's own zero and null.
 */
package com.evvodor.zalnovio.common.model;

import java.io.Serializable;

/**
 * userType 1 is a Google account and 2 a guest. Serializable, as it travels in an Intent.
 */
public class SignUpRequset implements Serializable {
    /**
     * An unset userType reads 0, which is neither of the two values named above.
     */
    private int userType;
    private String email;
    private String name;
    /**
     * Because every field is a String or an int, the whole object serializes with no custom
     * handling.
     */
    private String token;
    private String username;
    private String profileImage;
    private String model;
    private String brand;
    /**
     * avatar and osVersion are ints, so both read 0 when they are never set.
     */
    private int avatar;
    private int osVersion;
    private String deviceId;

    public int getAvatar() {
        return avatar;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
