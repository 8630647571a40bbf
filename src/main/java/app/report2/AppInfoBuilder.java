/*
 * Collects app fields through chainable with-methods that return this; build then passes the
 * builder to AppInfo's constructor, which copies the values.
 */
package app.report2;

public class AppInfoBuilder {
    String appIdentifier;
    String appName;
    String appVersion;
    String appBuild;
    String buildType;
    String deviceAppHash;
    String appStartTime;

    public AppInfoBuilder withAppIdentifier(final String appIdentifier) {
        this.appIdentifier = appIdentifier;
        return this;
    }

    /**
     * Each call creates a new AppInfo; later with-calls change the builder but not instances
     * already built.
     */
    public AppInfo build() {
        return new AppInfo(this);
    }

    public AppInfoBuilder withAppName(final String appName) {
        this.appName = appName;
        return this;
    }

    public AppInfoBuilder withAppVersion(final String appVersion) {
        this.appVersion = appVersion;
        return this;
    }
}
