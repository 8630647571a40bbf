/*
 * Holds app details as a Gson-serializable object whose snake_case JSON keys come from the
 * SerializedName annotations; the package-private constructor copies every field from an
 * AppInfoBuilder, so instances are created through its build method.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @SerializedName("app_identifier")
    private String appIdentifier;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("app_build")
    private String appBuild;
    @SerializedName("build_type")
    private String buildType;
    @SerializedName("device_app_hash")
    private String deviceAppHash;
    @SerializedName("app_start_time")
    private String appStartTime;

    /**
     * Only identifier, name and version have builder setters, so the other four fields copied here
     * stay null unless the builder's package-private fields are assigned within this package.
     */
    AppInfo(final AppInfoBuilder appInfoBuilder) {
        appStartTime = appInfoBuilder.appStartTime;
        deviceAppHash = appInfoBuilder.deviceAppHash;
        buildType = appInfoBuilder.buildType;
        appIdentifier = appInfoBuilder.appIdentifier;
        appName = appInfoBuilder.appName;
        appVersion = appInfoBuilder.appVersion;
        appBuild = appInfoBuilder.appBuild;
    }
}
