/*
 * Sets SDK fields through chainable with-methods that return this, and hands itself to SdkInfo's
 * constructor in build, which copies the current values into a new instance.
 */
package app.report2;

public class SdkInfoBuilder {

    String versionName;
    int versionCode;
    String pluginVersion;
    String buildType;
    String platform;

    public SdkInfoBuilder withVersionCode(final int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public SdkInfoBuilder withBuildType(final String buildType) {
        this.buildType = buildType;
        return this;
    }

    public SdkInfo build() {
        return new SdkInfo(this);
    }

    public SdkInfoBuilder withPlatform(final String platform) {
        this.platform = platform;
        return this;
    }

    public SdkInfoBuilder withVersionName(final String versionName) {
        this.versionName = versionName;
        return this;
    }

}
