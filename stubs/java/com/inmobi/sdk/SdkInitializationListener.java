// Stand-in for the InMobi ad SDK's initialization callback (the SDK is not served).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
