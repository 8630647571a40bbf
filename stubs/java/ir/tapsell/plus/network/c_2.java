// Stand-in for the Tapsell Plus ad SDK's report upload to its ad server (the SDK and server are not served): sends nothing.
package ir.tapsell.plus.network;

import ir.tapsell.plus.model.WaterfallReportModel;

public final class c_2 {
    private c_2() {
    }

    /** Would upload a request waterfall report for the ad id. */
    public static void g(String adId, WaterfallReportModel report) {
    }

    /** Would upload a show waterfall report for the ad id. */
    public static void c(String adId, WaterfallReportModel report) {
    }
}
