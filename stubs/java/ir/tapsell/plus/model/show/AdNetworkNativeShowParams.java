// Stand-in for the Tapsell Plus ad SDK's native ad show parameters (the SDK is not served).
package ir.tapsell.plus.model.show;

import app.ads.listener.AdNetworksShowCallback;

public class AdNetworkNativeShowParams extends AdNetworkShowParams {
    private final AdNetworksShowCallback adNetworksShowCallback;

    public AdNetworkNativeShowParams(SdkPlatform sdkPlatform, AdNetworksShowCallback adNetworksShowCallback) {
        super(sdkPlatform);
        this.adNetworksShowCallback = adNetworksShowCallback;
    }

    public AdNetworksShowCallback getAdNetworksShowCallback() {
        return adNetworksShowCallback;
    }
}
