/*
 * Holds sku, token and packageName strings with a purchaseTime long that defaults to 0 until set.
 * BuyCoinsResponse has the same three strings, and nothing here converts between the two classes.
 */
package com.evvodor.zalnovio.common.model;

public class Pay {
    private String sku;
    private String token;
    private String packageName;
    private long purchaseTime;

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
