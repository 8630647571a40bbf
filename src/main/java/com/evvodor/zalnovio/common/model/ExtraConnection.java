/*
 * Holds three strings, ca, url and api, which are set and read independently with no validation or
 * link between them.
 */
package com.evvodor.zalnovio.common.model;

public class ExtraConnection {
    private String ca;
    private String url;
    private String api;

    public String getApi() {
        return api;
    }

    public String getCa() {
        return ca;
    }

    public String getUrl() {
        return url;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
