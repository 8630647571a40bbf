/*
 * Collects the four report sections through chainable with-methods and passes itself to Report's
 * constructor in build; any section never set reaches the report as null.
 */
package app.report2;

public class ReportBuilder {
    AppInfo app;
    OsInfo os;
    DeviceInfo device;
    SdkInfo sdk;

    public ReportBuilder withApp(final AppInfo app) {
        this.app = app;
        return this;
    }

    public ReportBuilder withDevice(final DeviceInfo device) {
        this.device = device;
        return this;
    }

    public ReportBuilder withOs(final OsInfo os) {
        this.os = os;
        return this;
    }

    public ReportBuilder withSdk(final SdkInfo sdk) {
        this.sdk = sdk;
        return this;
    }

    public Report build() {
        return new Report(this);
    }
}
