/*
 * Turns a map of show trackers into a waterfall report and passes it on with the ad id. Status and
 * elapsed time come from the shared calculator, and each row carries the tracker's show error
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

public class ShowReportManager extends ReportTimingCalculator {


    /**
     * Rows follow the map's insertion order, and keys are ignored. A null map or null trackers are
     * skipped, so the report may be empty.
     */
    WaterfallReportModel buildReport(final LinkedHashMap<String, ZoneModelTracker> showMap) {
        final ArrayList<WaterfallViewInfo> showList = new ArrayList<>();
        if (showMap != null) {
            for (Map.Entry<String, ZoneModelTracker> entry : showMap.entrySet()) {
                final ZoneModelTracker tracker = entry.getValue();
                if (tracker != null) {
                    final WaterfallItemStatus itemStatus = resolveStatus(tracker);
                    final WaterfallViewInfo showView = WaterfallViewInfo
                            .WaterfallViewInfoBuilder
                            .aWaterfallViewInfo(getElapsedTime(tracker, itemStatus), tracker.getAdNetworkEnum(), itemStatus)
                            .withMessage(tracker.getShowErrorMessage())
                            .withErrorCode(tracker.getShowErrorCode())
                            .build();

                    showList.add(showView);
                }
            }
        }
        return new WaterfallReportModel(showList);
    }

    public void sendReport(String adId, LinkedHashMap<String, ZoneModelTracker> tracker) {
        t_2.i(false, "ShowReportManager", "sendReport() Called.");
        if (adId == null)
            adId = "";
        ir.tapsell.plus.network.c_2.c(adId, buildReport(tracker));
    }
}
