/*
 * Holds operating system details for Gson serialization under snake_case keys; a package-private
 * constructor fills it by copying all six fields from an OsInfoBuilder.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class OsInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private String version;
    @SerializedName("build")
    private String build;
    @SerializedName("kernel_version")
    private String kernelVersion;
    @SerializedName("rooted")
    private boolean rooted;
    @SerializedName("raw_description")
    private String rawDescription;

    OsInfo(final OsInfoBuilder osInfoBuilder) {
        name = osInfoBuilder.name;
        version = osInfoBuilder.version;
        build = osInfoBuilder.build;
        kernelVersion = osInfoBuilder.kernelVersion;
        // rooted is false when the builder never set it.
        rooted = osInfoBuilder.rooted;
        rawDescription = osInfoBuilder.rawDescription;
    }
}
