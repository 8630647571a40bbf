/*
 * Stores and reads the signed-in user and checks session state, all through PreferenceHelper. The
 * "user" key holds the JSON that saveUser writes and getUser parses back, and being logged in
 * means nothing more than that parse succeeding. The "token" key is only tested for presence here.
 */
package session;

import android.content.Context;

import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;

/**
 * The signed-in user, kept as JSON under the "user" preference.
 */
public abstract class UserSession {

    public static void saveUser(Context context, User user) {
        try {
            // A failure while building the JSON is printed and swallowed, so the previously saved
            // user stays in place.
            PreferenceHelper.putString(context, "user", CommonUtils.toJson(user));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no user is saved or the saved one cannot be read.
     */
    public static User getUser(Context context) {
        String json = PreferenceHelper.getString(context, "user");
        if (json == null)
            return null;
        try {
            return (User) CommonUtils.fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null here makes isLoggedIn false when a stored value no longer parses.
            return null;
        }
    }

    public static boolean isLoggedIn(Context context) {
        // Parses the stored JSON on every call, so callers that then call getUser parse it twice.
        return getUser(context) != null;
    }

    /**
     * True while no FCM token has been sent for this install.
     */
    public static boolean isTokenRefreshNeeded(Context context) {
        // Any stored value under "token" counts as sent, and only its absence asks for a refresh.
        return PreferenceHelper.getString(context, "token") == null;
    }
}
