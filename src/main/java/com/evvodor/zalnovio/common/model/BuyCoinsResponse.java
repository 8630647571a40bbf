/*
 * Extends CoinsResponse, so it carries the coins and daycoins strings alongside a result flag, an
 * integer err, and a token, packageName and sku. Those last three match fields of Pay, but nothing
 * here copies values between the two classes.
 */
package com.evvodor.zalnovio.common.model;

public class BuyCoinsResponse extends CoinsResponse {
    private boolean result;
    private int err;
    private String token;
    private String packageName;
    private String sku;

    public int getErr() {
        return err;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public boolean isResult() {
        return result;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
