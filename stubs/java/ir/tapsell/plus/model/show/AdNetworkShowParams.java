// Stand-in for the Tapsell Plus ad SDK's show parameters (the SDK is not served); only the platform is read.
package ir.tapsell.plus.model.show;

public class AdNetworkShowParams {
    public enum SdkPlatform {
        Android,
        B4a,
        Unity,
        Flutter,
        ReactNative
    }

    private final SdkPlatform sdkPlatform;

    public AdNetworkShowParams(SdkPlatform sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public SdkPlatform getSdkPlatform() {
        return sdkPlatform;
    }
}
