// Stand-in for the Tapsell Plus ad SDK's entry point (the SDK is not served): no ads are shown; initialize reports success.
package ir.tapsell.plus;

import android.content.Context;

import ir.tapsell.plus.model.AdNetworks;

public class TapsellPlus {

    public static void initialize(Context context, String key, TapsellPlusInitListener listener) {
        // Always reports success; the real SDK can call onInitializeFailed instead.
        if (listener != null)
            listener.onInitializeSuccess(AdNetworks.TAPSELL);
    }

    public static void setGDPRConsent(Context context, boolean consent) {
    }
}
