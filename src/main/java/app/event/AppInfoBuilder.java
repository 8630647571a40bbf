/*
 * Collects app and SDK fields through chainable setters that each return this; build() passes the
 * builder to AppInfo, which reads these package-private fields directly.
 */
package app.event;

public class AppInfoBuilder {

    String brand;
    String appId;
    /**
     * Stays 0 if setAppTarget is never called, since an int cannot be null.
     */
    int appTarget;
    String sdkVersion;
    String sdkPlatform;

    public AppInfoBuilder setAppTarget(int appTarget) {
        this.appTarget = appTarget;
        return this;
    }

    public AppInfoBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Each call makes a new AppInfo from the current values; unset strings stay null.
     */
    public AppInfo build() {
        return new AppInfo(this);
    }

    public AppInfoBuilder setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public AppInfoBuilder setSdkPlatform(String sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
        return this;
    }

    public AppInfoBuilder setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

}
