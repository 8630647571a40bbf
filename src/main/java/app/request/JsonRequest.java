/*
 * Extends Volley's JsonRequest so that the body and the response both go through JsonUtils. The
 * constructor turns the request object into a JSON string. parseNetworkResponse turns the raw
 * bytes back into a responseClass instance and reports any failure as a ParseError.
 */
package app.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest extends com.android.volley.toolbox.JsonRequest {
    private Class responseClass;


    public JsonRequest(int method, String url, Object requestBody, Class responseClass,
                       Response.Listener listener, Response.ErrorListener errorListener) {
        // A null requestBody gives a null body; otherwise toJson throws IllegalArgumentException
        // on failure, so the request is never built.
        super(method, url, (requestBody == null) ? null : JsonUtils.toJson(requestBody), listener, errorListener);
        this.responseClass = responseClass;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the response headers.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(JsonUtils.parse(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map getParams() throws AuthFailureError {
        Map params = super.getParams();
        // The base implementation returns an empty immutable map, so it is replaced with a new
        // HashMap that callers can add entries to.
        if (params == null || params.equals(Collections.EMPTY_MAP)) {
            params = new HashMap();
        }
        return params;
    }


}
