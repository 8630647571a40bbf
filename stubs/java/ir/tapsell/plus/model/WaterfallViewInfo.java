// Stand-in for the Tapsell Plus ad SDK's report entry of one ad network in the waterfall (the SDK is not served).
package ir.tapsell.plus.model;

public class WaterfallViewInfo {
    private final long elapsedMillis;
    private final String adNetwork;
    private final WaterfallItemStatus status;
    private String message;
    private int errorCode;

    private WaterfallViewInfo(long elapsedMillis, String adNetwork, WaterfallItemStatus status) {
        this.elapsedMillis = elapsedMillis;
        this.adNetwork = adNetwork;
        this.status = status;
    }

    public static class WaterfallViewInfoBuilder {
        private final WaterfallViewInfo info;

        private WaterfallViewInfoBuilder(WaterfallViewInfo info) {
            this.info = info;
        }

        public static WaterfallViewInfoBuilder aWaterfallViewInfo(long elapsedMillis, String adNetwork,
                WaterfallItemStatus status) {
            return new WaterfallViewInfoBuilder(new WaterfallViewInfo(elapsedMillis, adNetwork, status));
        }

        public WaterfallViewInfoBuilder withMessage(String message) {
            info.message = message;
            return this;
        }

        public WaterfallViewInfoBuilder withErrorCode(int errorCode) {
            info.errorCode = errorCode;
            return this;
        }

        public WaterfallViewInfo build() {
            return info;
        }
    }
}
