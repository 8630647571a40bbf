package app.request;

import g.k_2;
import g.m_2;
import g.p_2;

import h.g_2;
import h.l_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest extends l_2 {
    private Class responseClass;


    public JsonRequest(int method, String url, Object requestBody, Class responseClass,
                       p_2.b_2 listener, p_2.a_2 errorListener) {
        // A null body stays null rather than becoming the JSON text "null".
        super(method, url, (requestBody == null) ? null : JsonUtils.toJson(requestBody), listener, errorListener);
        this.responseClass = responseClass;
    }

    @Override
    protected p_2 B(k_2 response) {
        // Any failure, in decoding or parsing, becomes an error result wrapping the exception
        // instead of a throw.
        try {
            String json = new String(
                    response.b,
                    g_2.f(response.c));
            return p_2.c(JsonUtils.parse(json, responseClass),
                    g_2.e(response));
        } catch (Exception e) {
            return p_2.a(new m_2(e));
        }
    }

    @Override
    public Map m() {
        Map params = super.m();
        if (params == null || params.equals(Collections.EMPTY_MAP)) {
            params = new HashMap();
        }
        return params;
    }


}
