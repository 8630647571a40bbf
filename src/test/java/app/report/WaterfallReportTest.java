/*
 * Checks the waterfall reports built from maps of ZoneModelTracker. RequestReportManager and
 * ShowReportManager turn each non-null tracker into one item, read back here through Gson, with a
 * status named like the WaterfallItemStatus values and an elapsed time in milliseconds. A second
 * test walks one tracker through every status to pin down which flag wins. A third checks that
 * NativeAdNetworkAdapter's default request and show methods call back, taking the cross-platform
 * path for Flutter but not for B4a.
 */
package app.report;

import static org.junit.Assert.*;

import app.ads.NativeAdNetworkAdapter;
import app.ads.listener.AdNetworksShowCallback;
import app.ads.listener.AdRequestCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams.SdkPlatform;

import java.util.LinkedHashMap;

import org.junit.Test;

public class WaterfallReportTest {

    /**
     * Only adNetwork is set, so every flag starts false and every timestamp 0, which resolveStatus
     * reports as Created.
     */
    private static ZoneModelTracker tracker(String network) {
        ZoneModelTracker t = new ZoneModelTracker();
        t.adNetwork = network;
        return t;
    }

    @Test
    public void requestAndShowReportsListEachTrackerInOrder() {
        ZoneModelTracker filled = tracker("first");
        // A filled request: its elapsedMillis is fillTimestamp minus requestTimestamp, 1250 - 1000
        // = 250.
        filled.triedToRequest = filled.filled = true;
        filled.requestTimestamp = 1000;
        filled.fillTimestamp = 1250;
        ZoneModelTracker failed = tracker("second");
        // errorInRequest gives RequestError; elapsedMillis is 1400 - 1000 = 400, and message and
        // errorCode come from the request error fields.
        failed.triedToRequest = failed.errorInRequest = true;
        failed.requestTimestamp = 1000;
        failed.requestErrorTimestamp = 1400;
        failed.requestErrorMessage = "no fill";
        failed.requestErrorCode = 7;
        failed.showErrorMessage = "not shown";
        LinkedHashMap<String, ZoneModelTracker> map = new LinkedHashMap<>();
        map.put("b", filled);
        // The null entry is dropped, leaving two items. The LinkedHashMap keeps insertion order,
        // so "b" comes before "a" even though sorted keys would put them the other way.
        map.put("skipped", null);
        map.put("a", failed);

        // Reading the report as a Gson tree checks the JSON field names that get sent, not only
        // the Java fields.
        JsonArray items = new Gson().toJsonTree(new RequestReportManager().buildReport(map))
                .getAsJsonObject().getAsJsonArray("items");
        assertEquals(2, items.size());
        JsonObject first = items.get(0).getAsJsonObject(), second = items.get(1).getAsJsonObject();
        assertEquals("first", first.get("adNetwork").getAsString());
        assertEquals("Filled", first.get("status").getAsString());
        assertEquals(250, first.get("elapsedMillis").getAsLong());
        assertEquals("RequestError", second.get("status").getAsString());
        assertEquals(400, second.get("elapsedMillis").getAsLong());
        assertEquals("no fill", second.get("message").getAsString());
        assertEquals(7, second.get("errorCode").getAsInt());

        // For the same tracker, the show report fills message from showErrorMessage where the
        // request report used requestErrorMessage.
        JsonObject shown = new Gson().toJsonTree(new ShowReportManager().buildReport(map))
                .getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject();
        assertEquals("not shown", shown.get("message").getAsString());
        // A null map gives an empty items array rather than an exception.
        assertEquals(0, new Gson().toJsonTree(new ShowReportManager().buildReport(null))
                .getAsJsonObject().getAsJsonArray("items").size());
        // sendReport must return without throwing when its first argument is null.
        new RequestReportManager().sendReport(null, map);
    }

    @Test
    public void statusPrecedenceAndElapsedTimes() {
        // Each step sets one more flag and checks which status wins: RequestError beats filled,
        // Timeout follows triedToShow without win, Show needs win, and errorInShow beats win.
        ReportTimingCalculator calc = new RequestReportManager();
        ZoneModelTracker t = tracker("n");
        assertEquals(WaterfallItemStatus.Created, calc.resolveStatus(t));
        t.triedToRequest = true;
        t.requestTimestamp = System.currentTimeMillis() - 5000;
        assertEquals(WaterfallItemStatus.Requested, calc.resolveStatus(t));
        // While the tracker is only requested, elapsed time runs up to the present, so a request 5
        // s ago gives at least 5000.
        assertTrue(calc.getElapsedTime(t, WaterfallItemStatus.Requested) >= 5000);
        t.filled = t.errorInRequest = true;
        assertEquals(WaterfallItemStatus.RequestError, calc.resolveStatus(t));
        t.triedToShow = true;
        assertEquals(WaterfallItemStatus.Timeout, calc.resolveStatus(t));
        t.win = true;
        t.showTimestamp = 2000;
        t.winTimestamp = 2300;
        assertEquals(WaterfallItemStatus.Show, calc.resolveStatus(t));
        // For Show the span is winTimestamp - showTimestamp, 2300 - 2000 = 300. For ShowError it
        // is showErrorTimestamp - showTimestamp, 2100 - 2000 = 100. Created always gives 0.
        assertEquals(300, calc.getElapsedTime(t, WaterfallItemStatus.Show));
        t.errorInShow = true;
        t.showErrorTimestamp = 2100;
        assertEquals(WaterfallItemStatus.ShowError, calc.resolveStatus(t));
        assertEquals(100, calc.getElapsedTime(t, WaterfallItemStatus.ShowError));
        assertEquals(0, calc.getElapsedTime(t, WaterfallItemStatus.Created));
    }

    @Test
    public void nativeAdapterDefaultsReportBackByPlatform() {
        StringBuilder calls = new StringBuilder();
        // The override records each cross-platform call and then runs the default, so the order of
        // calls shows up in calls.
        NativeAdNetworkAdapter adapter = new NativeAdNetworkAdapter() {
            @Override
            public void showNativeAdCrossPlatform(AdNetworkNativeShowParams params) {
                calls.append("cross ");
                super.showNativeAdCrossPlatform(params);
            }
        };
        AdNetworksShowCallback shown = () -> calls.append("shown ");
        AdRequestCallback requested = () -> calls.append("requested ");
        adapter.requestAd(new GeneralAdRequestParams(), requested);
        adapter.showAd(new AdNetworkNativeShowParams(SdkPlatform.B4a, shown));
        adapter.showAd(new AdNetworkNativeShowParams(SdkPlatform.Flutter, shown));
        // B4a reports shown directly, while Flutter goes through showNativeAdCrossPlatform first,
        // which gives exactly this sequence.
        assertEquals("requested shown cross shown ", calls.toString());
    }
}
