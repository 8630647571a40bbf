// Stand-in for the InMobi ad SDK's entry point (the SDK is not served): no ads are shown; init completes without error.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        // Always reports completion with a null error and sets nothing up; the real SDK can pass
        // an Error when initialization fails.
        if (listener != null)
            listener.onInitializationComplete(null);
    }
}
