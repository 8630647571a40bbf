/*
 * Sends RequestDispatcher requests over Volley. transmit builds a JsonRequest from requestPack as
 * given, with no wrapping, and enqueues it through Global. The result reaches the ResultCallback
 * as the parsed object with a null TokenHolder, or as a null object with a TokenHolder holding the
 * error message.
 */
package app.request;

import android.content.Context;

import app.network.RequestDispatcher;
import app.network3.TokenHolder;

import com.evvodor.zalnovio.common.Global;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TaskCallbackHandler implements RequestDispatcher.Transport {

    private final Context context;

    public TaskCallbackHandler(Context context) {
        this.context = context;
    }


    /**
     * Unlike RequestCallbackHandler.sendRequest, there is no context check, so every call enqueues
     * a request.
     */
    @Override
    public void transmit(RequestDispatcher.RequestKind kind, Object requestPack, String url, int requestMethod, String encodedPayload, Class responseClass, RequestDispatcher.ResultCallback callback) {
//        Make a volley request and notify the callback when result comes back.
        Request jsonRequest = new JsonRequest
                (requestMethod, url, requestPack, responseClass, new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {
                        // With a null callback the request still runs unobserved; callback
                        // exceptions are caught and printed so they do not escape into Volley's
                        // delivery.
                        try {
                            if (callback != null)
                                callback.onResult(kind, requestPack, object, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (callback != null) {
                                // The message may be null, so the holder's token can be null too.
                                TokenHolder holder = new TokenHolder();
                                holder.setToken(error.getMessage());
                                callback.onResult(kind, requestPack, null, holder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // Same policy as RequestCallbackHandler: 30000 ms timeout, one retry, multiplier 1.0.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        Global.getInstance().enqueue(jsonRequest);
    }
}
