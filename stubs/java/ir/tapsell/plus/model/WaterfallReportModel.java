// Stand-in for the Tapsell Plus ad SDK's waterfall report (the SDK is not served).
package ir.tapsell.plus.model;

import java.util.ArrayList;

public class WaterfallReportModel {
    private final ArrayList<WaterfallViewInfo> items;

    public WaterfallReportModel(ArrayList<WaterfallViewInfo> items) {
        this.items = items;
    }
}
