/*
 * Pairs a sku with a receipt string; both are stored as given and start null.
 */
package com.evvodor.zalnovio.common.model;

public class ApplePay {
    private String sku;
    private String receipt;

    public String getReceipt() {
        return receipt;
    }

    public String getSku() {
        return sku;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
