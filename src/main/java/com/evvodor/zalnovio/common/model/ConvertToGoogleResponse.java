/*
 * Response holding a result flag, a User and an oldAccount flag, each with its own getter and
 * setter. Both flags read false and user reads null until the setters run.
 */
package com.evvodor.zalnovio.common.model;

import com.evvodor.zalnovio.common.data.User;

public class ConvertToGoogleResponse {
    private boolean result;
    private User user;
    private boolean oldAccount;

    public boolean isOldAccount() {
        return oldAccount;
    }

    public boolean isResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public void setOldAccount(boolean oldAccount) {
        this.oldAccount = oldAccount;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
