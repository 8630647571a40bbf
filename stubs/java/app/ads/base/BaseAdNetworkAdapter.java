// Stand-in for the Tapsell Plus ad SDK's base ad network adapter (the SDK and its ad networks are not served).
package app.ads.base;

import app.ads.listener.AdNetworksShowCallback;
import app.ads.listener.AdRequestCallback;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public abstract class BaseAdNetworkAdapter {
    /** No ad network stands behind this stand-in, so the base request does nothing. */
    public void requestAd(GeneralAdRequestParams params, AdRequestCallback callback) {
    }

    /** No ad network stands behind this stand-in, so the base show does nothing. */
    public void showAd(AdNetworkShowParams params) {
    }

    public void reportRequestResult(AdRequestCallback callback) {
        callback.onRequestResult();
    }

    public void reportShowResult(AdNetworksShowCallback callback) {
        callback.onShowResult();
    }
}
