/*
 * Holds SDK version and build details for Gson serialization under the keys given by
 * SerializedName; a package-private constructor copies them from an SdkInfoBuilder.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class SdkInfo {

    @SerializedName("sdk_version_name")
    private String versionName;
    @SerializedName("sdk_version_code")
    private int versionCode;
    @SerializedName("sdk_plugin_version")
    private String pluginVersion;
    @SerializedName("sdk_build_type")
    private String buildType;
    @SerializedName("sdk_platform")
    private String platform;

    /**
     * pluginVersion has no builder setter, so it stays null unless assigned within this package;
     * versionCode is 0 when unset.
     */
    SdkInfo(final SdkInfoBuilder sdkInfoBuilder) {
        versionName = sdkInfoBuilder.versionName;
        versionCode = sdkInfoBuilder.versionCode;
        pluginVersion = sdkInfoBuilder.pluginVersion;
        buildType = sdkInfoBuilder.buildType;
        platform = sdkInfoBuilder.platform;
    }
}
