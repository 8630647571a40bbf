// Stand-in for the Tapsell Plus ad SDK's ad request callback (the SDK is not served).
package app.ads.listener;

public interface AdRequestCallback {
    /** Told that an ad network adapter has finished a request. */
    void onRequestResult();
}
