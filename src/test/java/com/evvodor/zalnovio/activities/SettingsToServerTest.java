/*
 * Flips the chat-menu, emoji and flag switches and leaves the screen. It then polls the server,
 * acting as a friend, until the user's entry in the friend's list reflects those choices.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.data.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/** Leaving the settings sends the chat switches (SETTINGS) and the flag choice (NO_FLAG) to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsToServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void leavingSendsTheChatSwitchesAndTheFlagChoice() throws Exception {
        StandInServer.start();
        // Both users are guests created over HTTP, so only the settings screen can change what the
        // server holds about them.
        User me = ServerData.guest(), friend = ServerData.guest();
        UserSession.saveUser(app, me);
        // FRIEND1, sent by the friend naming the user, puts the user in the friend's list; the
        // check below reads index 0, so the user must be that list's only entry.
        ServerData.post("FRIEND1", ServerData.as(friend).put("friend", me.getUsername()));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.swChatMenu).performClick();
        settings.findViewById(R.id.swEmoji).performClick();
        settings.findViewById(R.id.swٔNoFlag).performClick();
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());

        // What the server now tells the user's friend about the user.
        JSONObject[] seen = new JSONObject[1];
        // Polled because the settings are sent in the background after the screen closes; the
        // array carries the last entry read out of the lambda.
        Phone.await("settings stored", () -> {
            seen[0] = ((JSONObject) ServerData.post("FRIENDLIST", ServerData.as(friend))).getJSONArray("frinds").getJSONObject(0);
            return seen[0].getBoolean("noFlag") && !seen[0].getBoolean("menuChat");
        });
        // The untouched free-chat switch reads true and the clicked emoji switch reads false, so
        // only the clicked switches changed.
        assertEquals(true, seen[0].getBoolean("freeChat"));
        assertEquals(false, seen[0].getBoolean("menuEmoji"));
    }
}
