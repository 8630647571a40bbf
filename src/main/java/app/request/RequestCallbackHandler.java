/*
 * Adapts NetworkTask to Volley. sendRequest builds a JsonRequest, wraps POST payloads and enqueues
 * the request through Global. onResult and both Volley listeners report through
 * NetworkTask.ResponseListener in the same shape: on success the parsed response and a null
 * TokenHolder; on failure a null response and a TokenHolder carrying the error text. getUrl maps a
 * type code to a URL read from preferences.
 */
package app.request;

import android.content.Context;

import app.network3.NetworkTask;
import app.network3.ServerConfig;
import app.network3.TokenHolder;

import com.evvodor.zalnovio.common.Global;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.model.MotherModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RequestCallbackHandler implements NetworkTask.RequestHandler {

    /**
     * Used by getUrl for preference lookups; sendRequest does nothing while it is null.
     */
    private final Context context;

    public RequestCallbackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(ServerConfig.Endpoint endpoint, Object requestPack, Object response, boolean error, NetworkTask.ResponseListener listener) {
        // On error the response is cast to String, so a non-String value throws
        // ClassCastException.
        if (error) {
            TokenHolder tk = new TokenHolder();
            tk.setToken((String) response);
            listener.onResponse(endpoint, requestPack, null, tk);
        } else
            listener.onResponse(endpoint, requestPack, response, null);
    }

    @Override
    public String getUrl(int type) {
        // Codes 0, 1 and 2 read the extraApi, extraUrl and extraCA preferences; any other code
        // yields null.
        switch (type) {
            case 0:
                 return PreferenceHelper.getString(context, "extraApi");
            case 1:
                return PreferenceHelper.getString(context, "extraUrl");
            case 2:
                return PreferenceHelper.getString(context, "extraCA");
            default:
                return null;
        }
    }



    @Override
    public void sendRequest(ServerConfig.Endpoint endpoint, Object requestPack, String url, int requestMethod, String body, Class responseClass, NetworkTask.ResponseListener listener) {
        // With no context the request is dropped and the listener is never called.
        if (context == null)
            return;
        Object request;
        // method 1 (POST) wraps the payload in a MotherModel
        if (requestMethod == Request.Method.POST) {
            MotherModel requestModel = new MotherModel();
            // The endpoint's string form and the original pack travel together in one body.
            requestModel.setType(endpoint.toString());
            requestModel.setMainObject(requestPack);
            request = requestModel;
        } else
            request = requestPack;

        // JsonRequest serializes request itself; the callbacks report the caller's requestPack,
        // not the MotherModel wrapper.
        Request jsonRequest = new JsonRequest
                (requestMethod, url, request, responseClass, new Response.Listener() {
                    @Override
                    public void onResponse(Object res) {
                        try {
                            // With a null listener the request still runs but no one is told;
                            // listener exceptions are caught and printed so they do not escape
                            // into Volley's delivery.
                            if (listener != null)
                                listener.onResponse(endpoint, requestPack, res, null);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (listener != null) {
                                TokenHolder tk = new TokenHolder();
                                // The token holds the VolleyError's message, which may be null.
                                tk.setToken(error.getMessage());
                                listener.onResponse(endpoint, requestPack, null, tk);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
        // 30000 ms initial timeout, at most one retry, backoff multiplier 1.0.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        Global.getInstance().enqueue(jsonRequest);
    }
}
