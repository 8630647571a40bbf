/*
 * Combines the app, OS, device and SDK sections into one Gson-serializable object keyed by
 * SerializedName. The constructor takes those four sections from a ReportBuilder and sets the gpu,
 * state and runtime sections to null.
 */
package app.report2;

import com.google.gson.annotations.SerializedName;

public class Report {
    @SerializedName("app")
    private AppInfo app;
    @SerializedName("os")
    private OsInfo os;
    @SerializedName("device")
    private DeviceInfo device;
    @SerializedName("gpu")
    private GpuInfo gpu;
    @SerializedName("state")
    private StateInfo state;
    @SerializedName("tapsell_plus_sdk")
    private SdkInfo sdk;
    @SerializedName("runtime")
    private RuntimeInfo runtime;

    /**
     * Sections are stored by reference, so later setter calls on a shared DeviceInfo show up in
     * this report.
     */
    Report(ReportBuilder reportBuilder) {
        app = reportBuilder.app;
        os = reportBuilder.os;
        device = reportBuilder.device;
        gpu = null;
        state = null;
        sdk = reportBuilder.sdk;
        runtime = null;
    }
}
