/*
 * Turns a map of request trackers into a waterfall report and passes it on with the ad id. Each
 * non-null tracker becomes one row carrying its status, elapsed time, ad network and request error
 * details.
 */
package app.report;

import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallViewInfo;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.t_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestReportManager extends ReportTimingCalculator {


    /**
     * Rows follow the map's insertion order, and keys are ignored. A null map or null trackers
     * produce fewer rows, and possibly an empty report.
     */
    WaterfallReportModel buildReport(final LinkedHashMap<String, ZoneModelTracker> requestMap) {
        final ArrayList<WaterfallViewInfo> waterfallViewInfos = new ArrayList<>();
        if (requestMap != null) {
            for (Map.Entry<String, ZoneModelTracker> entry : requestMap.entrySet()) {
                final ZoneModelTracker tracker = entry.getValue();
                if (tracker != null) {
                    final WaterfallItemStatus itemStatus = resolveStatus(tracker);
                    final WaterfallViewInfo requestView = WaterfallViewInfo
                            .WaterfallViewInfoBuilder
                            .aWaterfallViewInfo(getElapsedTime(tracker, itemStatus), tracker.getAdNetworkEnum(), itemStatus)
                            .withMessage(tracker.getRequestErrorMessage())
                            .withErrorCode(tracker.getRequestErrorCode())
                            .build();
                    waterfallViewInfos.add(requestView);
                }
            }
        }
        return new WaterfallReportModel(waterfallViewInfos);
    }

    public void sendReport(String adId, LinkedHashMap<String, ZoneModelTracker> tracker) {
        t_2.i(false, "RequestReportManager", "sendReport() Called.");
        if (adId == null)
            adId = "";
        ir.tapsell.plus.network.c_2.g(adId, buildReport(tracker));
    }
}
