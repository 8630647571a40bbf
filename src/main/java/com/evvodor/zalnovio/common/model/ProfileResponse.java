/*
 * Returns one user's info as a UserInformation along with a lastplayed list of the same type, so
 * the user and the listed users share one set of fields.
 */
package com.evvodor.zalnovio.common.model;

import com.evvodor.zalnovio.common.data.UserInformation;

import java.util.List;

public class ProfileResponse {
    private UserInformation info;
    private List<UserInformation> lastplayed;

    public UserInformation getInfo() {
        return info;
    }

    public List<UserInformation> getLastplayed() {
        return lastplayed;
    }

    public void setInfo(UserInformation info) {
        this.info = info;
    }

    public void setLastplayed(List<UserInformation> lastplayed) {
        this.lastplayed = lastplayed;
    }
}
