// Stand-in for the Tapsell Plus ad SDK's show callback (the SDK is not served).
package app.ads.listener;

public interface AdNetworksShowCallback {
    /** Told that an ad network adapter has finished showing an ad. */
    void onShowResult();
}
