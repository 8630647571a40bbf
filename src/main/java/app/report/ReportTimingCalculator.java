/*
 * Works out a waterfall item's status and how long that stage took, using a tracker's timestamps.
 * resolveStatus picks the status, and getElapsedTime uses that status to choose which pair of
 * timestamps to subtract.
 */
package app.report;

import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.ZoneModelTracker;

abstract class ReportTimingCalculator {

    /**
     * Request-stage statuses measure from the request timestamp, and show-stage statuses measure
     * from the show timestamp. Example: a request at 1000 and a fill at 1350 give 350 for Filled.
     */
    long getElapsedTime(final ZoneModelTracker tracker, final WaterfallItemStatus itemStatus) {
        final long endTime;
        final long startTime;
        switch (itemStatus) {
            case Requested:
                // Requested and Timeout have no end event, so the current clock is used and the
                // result is the time elapsed so far.
                endTime = System.currentTimeMillis();
                startTime = tracker.getRequestTimestamp();
                break;
            case Filled:
                endTime = tracker.getFillTimestamp();
                startTime = tracker.getRequestTimestamp();
                break;
            case Show:
                endTime = tracker.getWinTimestamp();
                startTime = tracker.getShowTimestamp();
                break;
            case Timeout:
                endTime = System.currentTimeMillis();
                startTime = tracker.getShowTimestamp();
                break;
            case ShowError:
                endTime = tracker.getShowErrorTimestamp();
                startTime = tracker.getShowTimestamp();
                break;
            case RequestError:
                endTime = tracker.getRequestErrorTimestamp();
                startTime = tracker.getRequestTimestamp();
                break;
            default:
                // Created, and any status not listed above, reports 0.
                return 0;
        }

        return endTime - startTime;
    }

    WaterfallItemStatus resolveStatus(final ZoneModelTracker tracker) {
        // The show stage takes precedence over the request stage. Within it, an error beats a win,
        // and a show with neither a win nor an error is a Timeout.
        if (tracker.hasTriedToShow()) {
            if (tracker.hasErrorInShow()) {
                return WaterfallItemStatus.ShowError;
            }
            if (tracker.hasWin()) {
                return WaterfallItemStatus.Show;
            } else {
                return WaterfallItemStatus.Timeout;
            }
        }
        if (tracker.hasTriedToRequest()) {
            // A request that has neither filled nor failed is still pending. If the tracker
            // reports both an error and a fill, the error wins.
            if (!tracker.hasFilled() && !tracker.hasErrorInRequest()) {
                return WaterfallItemStatus.Requested;
            }
            if (tracker.hasErrorInRequest()) {
                return WaterfallItemStatus.RequestError;
            }
            return WaterfallItemStatus.Filled;
        }
        return WaterfallItemStatus.Created;
    }
}
