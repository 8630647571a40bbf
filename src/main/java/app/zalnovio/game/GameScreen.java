/*
 * getHttpClient builds the OkHttpClient on its first call and returns that same instance
 * afterwards; synchronized stops two threads from each building one.
 */
package app.zalnovio.game;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client that the game's HTTP posts share.
 */
public class GameScreen {

    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
