/*
 * Static helpers that post JSON to ServerConfig.gameUrl in the same shape the app uses. Tests use
 * them to create guest accounts and to act as a second user.
 */
package com.evvodor.zalnovio.activities;

import com.evvodor.zalnovio.common.data.User;

import app.network3.ServerConfig;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Another user's requests to the stand-in server in a test, sent as the app sends them. */
final class ServerData {
    private ServerData() {
    }

    /** The parsed reply to {"type": type, "mainObject": main}. */
    static Object post(String type, JSONObject main) throws Exception {
        // One POST per call, with the body {"type":..., "mainObject":...} encoded as UTF-8.
        // HttpURLConnection throws IOException from getInputStream on an error status, so a
        // refused request fails the test instead of returning.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.gameUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("type", type).put("mainObject", main).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // JSONTokener.nextValue() returns whatever the reply holds (object, array, string or
            // number), so callers cast to the type they expect.
            return new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
        }
    }

    /** A request body carrying the user's credentials. */
    static JSONObject as(User user) throws Exception {
        // Returns a fresh object that callers extend with request fields, for example "friend" in
        // the FRIEND1 request.
        return new JSONObject().put("username", user.getUsername()).put("password", user.getPassword());
    }

    /** A new guest account with no push token. */
    static User guest() throws Exception {
        // userType 2 is the value the login screen's guest button puts in its sign-up request; a
        // reply without "userinfo" makes getJSONObject throw JSONException.
        JSONObject info = ((JSONObject) post("Users_SIGNUP", new JSONObject().put("userType", 2))).getJSONObject("userinfo");
        User user = new User();
        user.setUsername(info.getString("username"));
        user.setPassword(info.getString("password"));
        return user;
    }
}
