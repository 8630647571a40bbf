/*
 * Sets up shared services when the process starts: a Volley request queue, the callback handlers
 * used by the network layers, and two ad SDKs. It keeps a static reference to itself so other code
 * can reach the queue through getInstance. An asynchronous request for an extra connection may
 * later replace the queue with one built on a custom HTTPS stack, so callers reach the current
 * queue through getRequester instead of keeping their own reference.
 */
package com.evvodor.zalnovio.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.evvodor.zalnovio.common.model.ExtraConnection;

import app.request.RequestCallbackHandler;
import app.request.TaskCallbackHandler;
import app.network.RequestDispatcher;
import app.network.RequestSender;
import app.network3.NetworkTask;
import app.network3.ServerConfig;
import app.network3.TokenHolder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

import org.json.JSONException;
import org.json.JSONObject;

public class Global extends Application {
    public static final String TAG = "Global";
    /**
     * Assigned partway through onCreate; getInstance returns null for anything that runs earlier.
     */
    private static Global instance;

    public static synchronized Global getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can load before any app code
        // needs them.
        MultiDex.install(this);
    }

    /**
     * May be swapped from the extra-connection callback after onCreate has returned.
     */
    private RequestQueue requester;

    public void enqueue(Request request) {
        // A shared tag lets every queued request be cancelled at once with
        // RequestQueue.cancelAll(TAG).
        request.setTag(TAG);
        getRequester().add(request);
    }
    public RequestQueue getRequester() {
        return requester;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A default queue exists first, so enqueue works before the extra-connection response
        // arrives.
        requester = Volley.newRequestQueue(getApplicationContext());
        NetworkTask.setHandler(new RequestCallbackHandler(this));
        RequestDispatcher.setTransport(new TaskCallbackHandler(this));
        TapsellPlus.initialize(this, "YOUR_TAPSELL_KEY", new TapsellPlusInitListener() {
            @Override
            public void onInitializeSuccess(AdNetworks adNetworks) {
                adNetworks.name();
            }

            @Override
            public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
                Log.e("onInitializeFailed","ad network: "+adNetworks.name()+", error: "+adNetworkError.getErrorMessage());
            }
        });
        TapsellPlus.setGDPRConsent(this,true);
        instance = this;
        // Fetch an optional extra connection; use a custom stack only when both API and CA are given
        RequestSender.fetchExtraNet(0, new NetworkTask.ResponseListener() {
            @Override
            public void onResponse(ServerConfig.Endpoint endpoint, Object request, Object response, TokenHolder token) {
                // A non-null token or a null response counts as failure: the three stored extra
                // values are cleared and the queue falls back to Volley's default stack.
                if (token != null || response == null) {
                    PreferenceHelper.putString(getApplicationContext(), "extraCA", null);
                    PreferenceHelper.putString(getApplicationContext(), "extraUrl", null);
                    PreferenceHelper.putString(getApplicationContext(), "extraApi", null);
                    requester = Volley.newRequestQueue(getApplicationContext(), (BaseHttpStack) null);
                }
                else {
                    ExtraConnection connection = (ExtraConnection) response;
                    // The values are saved before the check below, so a URL is kept even when the
                    // API or CA is missing and the default stack is used.
                    PreferenceHelper.putString(getApplicationContext(), "extraCA", connection.getCa());
                    PreferenceHelper.putString(getApplicationContext(), "extraUrl", connection.getUrl());
                    PreferenceHelper.putString(getApplicationContext(), "extraApi", connection.getApi());
                    if (connection.getApi() == null || connection.getCa() == null) {
                        requester = Volley.newRequestQueue(getApplicationContext(), (BaseHttpStack) null);
                    } else {
                        // Builds the stack with no URL rewriter and the socket factory that
                        // SslHelper derives from the application context.
                        HurlStack stack = new HurlStack(null, SslHelper.getSocketFactory(getApplicationContext()));
                        requester = Volley.newRequestQueue(getApplicationContext(), stack);
                    }
                }
            }
        });
// Get Consent object.
        JSONObject consentObject = new JSONObject();
        try {
            // The gdpr field is sent as the string "0", while the other two fields are booleans.
            consentObject.put("gdpr_consent_available", true);
            // Provide 0 if GDPR is not applicable and 1 if applicable
            consentObject.put("gdpr", "0");
            consentObject.put("gdpr_consent", true);
        } catch (JSONException e) {
            // On failure only the trace is printed; the SDK still gets the object with whichever
            // fields were already put.
            e.printStackTrace();
        }
        // Initialize the SDK
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID" ,consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A null error means initialization succeeded, so only failures are logged.
                if(error != null) {
                    Log.e(TAG, "InMobi Init failed -" + error.getMessage());
                }
            }
        });
    }

}
