/*
 * Holds app and SDK details that Event places under its "tags" key, with JSON keys set by Gson
 * @SerializedName; objects are built from an AppInfoBuilder.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("brand")
    private String brand;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("app_target")
    private int appTarget;

    @SerializedName("tapsell_sdk_version")
    private String sdkVersion;

    @SerializedName("tapsell_sdk_platform")
    private String sdkPlatform;


    /**
     * Copies the builder's values once, so later setter calls on the same builder leave this
     * object unchanged.
     */
    AppInfo(AppInfoBuilder builder) {
        this.appId = builder.appId;
        this.appTarget = builder.appTarget;
        this.brand = builder.brand;
        this.sdkPlatform = builder.sdkPlatform;
        this.sdkVersion = builder.sdkVersion;
    }

}
