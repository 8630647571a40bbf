/*
 * Posts a JSON string through the game's shared OkHttp client and returns the response body as
 * text.
 */
package app.network;

import java.io.IOException;

import app.zalnovio.game.GameScreen;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class JsonHttp {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static String postJson(String url, String json) throws IOException {
        final OkHttpClient httpClient = GameScreen.getHttpClient();
        RequestBody body = RequestBody.create(json, MEDIA_TYPE_JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // execute() blocks the calling thread until the response arrives; connection failures
        // surface as the declared IOException.
        return httpClient.newCall(request).execute().body().string();
    }
}
