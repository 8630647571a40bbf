/*
 * Pairs a username with a sku; both are plain strings, stored as given and null until set.
 */
package com.evvodor.zalnovio.common.model;

public class PayZarin {
    private String username;
    private String sku;


    public String getSku() {
        return sku;
    }

    public String getUsername() {
        return username;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
