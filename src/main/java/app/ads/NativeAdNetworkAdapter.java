/*
 * Native-ad adapter base that runs the base-class request and show steps first, then routes to
 * overridable hooks: requestAd hands off to loadAd, and showAd picks the native or cross-platform
 * show path from the SDK platform in the params. The default hooks only report results through the
 * given callbacks, so subclasses override them to do real work.
 */
package app.ads;

import app.ads.base.BaseAdNetworkAdapter;
import app.ads.listener.AdRequestCallback;
import app.ads.listener.Side;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public abstract class NativeAdNetworkAdapter extends BaseAdNetworkAdapter {
    @Override
    public void requestAd(GeneralAdRequestParams params, AdRequestCallback callback) {
        super.requestAd(params, callback);
        loadAd(params, callback);
    }

    @Override
    public void showAd(AdNetworkShowParams params) {
        super.showAd(params);
        // Platforms other than the five listed match no case, so no show hook runs for them; the
        // listed ones need params of the native show type or the cast fails.
        switch (params.getSdkPlatform()) {
            case Android:
            case B4a:
                showNativeAd((AdNetworkNativeShowParams) params);
                break;
            case Unity:
            case Flutter:
            case ReactNative:
                showNativeAdCrossPlatform((AdNetworkNativeShowParams) params);
                break;
        }
    }

    public void showNativeAd(AdNetworkNativeShowParams params) {
        reportShowResult(params.getAdNetworksShowCallback());
    }

    public void showNativeAdCrossPlatform(AdNetworkNativeShowParams params) {
        reportShowResult(params.getAdNetworksShowCallback());
    }

    public void onNativeAdShown(Side side) {
    }

    public void loadAd(GeneralAdRequestParams generalAdRequestParams, AdRequestCallback callback) {
        reportRequestResult(callback);
    }
}
