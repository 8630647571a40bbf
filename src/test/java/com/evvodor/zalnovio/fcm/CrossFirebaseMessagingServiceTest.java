/*
 * Drives CrossFirebaseMessagingService by hand: it builds RemoteMessages and calls
 * onMessageReceived and onNewToken directly. Each test then reads what the service left behind:
 * notes in EmojiStore, notification 1 in the shadowed NotificationManager with the intent it
 * opens, and UserSession's token flag. A public note is stored and opens NotificationsActivity. A
 * game request is only shown and opens SharedAndroidLauncher.
 */
package com.evvodor.zalnovio.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.NotificationsActivity;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.activities.ZalnovioGameActivity;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.Note;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import session.UserSession;
import storage.EmojiStore;

@RunWith(RobolectricTestRunner.class)
public class CrossFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built through Robolectric's service controller, so onCreate runs and the service has a
     * context, as when the system starts it.
     */
    private final CrossFirebaseMessagingService service =
            Robolectric.buildService(CrossFirebaseMessagingService.class).create().get();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private static RemoteMessage.Builder message() {
        // Only the data map of these messages is filled and read by the tests.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com");
    }

    @Test
    public void publicNoteIsStoredAndShown() {
        service.onMessageReceived(message().addData("isPublic", "1").addData("title", "News").addData("body", "Hello").build());

        List<Note> notes = new EmojiStore(app).getMessages();
        assertEquals(1, notes.size());
        assertEquals("Hello", notes.get(0).getBody());
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void gameRequestNamesTheOpponentAndOpensTheGame() {
        User me = new User();
        me.setUsername("me");
        me.setPassword("pw");
        // The payload's scores name both the saved user "me" and "bob". The notification text is
        // expected to name the other player, giving "Bob".
        UserSession.saveUser(app, me);
        String data = "{\"room\":\"r1\",\"scores\":{\"me\":{\"name\":\"Me\"},\"bob\":{\"name\":\"Bob\"}}}";
        // The service's handling depends on this static flag. It is cleared only for this call and
        // set back to true in finally, even if the call throws, so other tests see it unchanged.
        ZalnovioGameActivity.destroy = false;
        try {
            service.onMessageReceived(message().addData("data", data).build());
        } finally {
            ZalnovioGameActivity.destroy = true;
        }

        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals(app.getString(R.string.gameRequst), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.gameRequstFrom) + " Bob", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SharedAndroidLauncher.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("online", false));
        assertEquals("r1", ((FcmMessage) open.getSerializableExtra("fcm")).getRoom());
        // A game request is shown but not kept as a note.
        assertTrue(new EmojiStore(app).getMessages().isEmpty());
    }

    @Test
    public void newTokenIsSentOnlyForASignedInUser() {
        // With no user saved, the token is not sent and the refresh-needed flag stays set.
        service.onNewToken("t1");
        assertTrue(UserSession.isTokenRefreshNeeded(app));

        User me = new User();
        me.setUsername("me");
        UserSession.saveUser(app, me);
        service.onNewToken("t2");
        assertFalse(UserSession.isTokenRefreshNeeded(app));
        assertEquals("t2", PreferenceHelper.getString(app, "token"));
    }

    @Test
    public void tokenRefreshRunsOnceTheHostStartsFirebase() {
        // Registering Firebase's init provider starts Firebase as the app's manifest would, which
        // refreshFcmToken needs before it can ask for a token.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evvodor.zalnovio.firebaseinitprovider");
        User me = new User();
        me.setUsername("me");
        UserSession.saveUser(app, me);
        // No push server here: the token request fails and nothing is sent.
        CommonUtils.refreshFcmToken(app, false);
        assertTrue(UserSession.isTokenRefreshNeeded(app));
    }

    @Test
    public void unreadablePayloadShowsNothing() {
        service.onMessageReceived(message().addData("data", "{not json").build());
        // Both a body that is not JSON and a message with no data at all must pass without
        // throwing and without posting notification 1.
        service.onMessageReceived(message().build());
        assertNull(shadowOf(manager).getNotification(1));
    }
}
