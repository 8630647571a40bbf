/*
 * Runs the launcher under Robolectric against StandInServer, with Phone objects acting as the
 * other players' connections. invited makes another player ask for a game, catches the resulting
 * push on a Phone for my account and hands it to CrossFirebaseMessagingService. It then opens the
 * notification's intent through open, which saves the session user and builds
 * SharedAndroidLauncher. Tests press dialog buttons and read the events the server sends the other
 * Phone. close and the After method tear down the launcher and unpause the choreographer, static
 * state that would otherwise carry into the next test.
 */
package app.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Phone.await;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.SharedAndroidLauncher;
import com.evvodor.zalnovio.activities.ZalnovioGameActivity;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.fcm.CrossFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * Games with a chosen player: the server's game request reaches the invited phone as a push, which
 * opens the game and its accept dialog; a friend is invited from the launcher with "user".
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * The Robolectric application, used for the session store, notifications and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SharedAndroidLauncher> launcher;

    /**
     * Started once before any test and stopped after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @After
    public void closeGame() {
        close();
        ShadowChoreographer.setPaused(false);
    }

    private void close() {
        // The isDestroyed check lets open and the After method both call this without destroying
        // the same launcher twice.
        if (launcher != null && !launcher.get().isDestroyed()) {
            launcher.pause().stop().destroy();
        }
    }

    private void open(Intent intent, User me) throws Exception {
        close();
        // Saving the user before setup means it is already in UserSession when the launcher's
        // lifecycle runs.
        UserSession.saveUser(context, me);
        // Frames are paused before setup, and the After method turns them back on.
        ShadowChoreographer.setPaused(true);
        launcher = Robolectric.buildActivity(SharedAndroidLauncher.class, intent).setup();
    }

    /** The inviter asks for a game with me; my phone's push arrives and its notification is opened. */
    private void invited(User me, Phone inviter) throws Exception {
        Phone device = new Phone(me);
        // The inviter's join names my username at level 0, and the server answers by pushing to my
        // account.
        inviter.send("join", "{\"oppUsername\":\"" + me.getUsername() + "\",\"level\":0}");
        await("push", () -> !device.pushes.isEmpty());
        // The device connection only serves to catch the push and is closed once it has one.
        device.close();
        Phone.idle(100);
        UserSession.saveUser(context, me);
        // The static destroy flag is cleared before each push is handled, since it outlives the
        // previous launcher.
        ZalnovioGameActivity.destroy = false;
        // The push is delivered by calling onMessageReceived directly, with the server's payload
        // under the data key.
        Robolectric.buildService(CrossFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("server").addData("data", device.pushes.get(0)).build());
        // Notification id 1 is the one the service posted, and its content intent opens the game
        // as me.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        open(shadowOf(shown.contentIntent).getSavedIntent(), me);
        // The latest dialog counts only once it is showing and holds buttonYes; a dialog without
        // that button is not yet the accept dialog.
        await("accept dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes) != null);
    }

    /**
     * Clicks a button in whichever dialog is latest, which after invited is the accept dialog.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private boolean joined() {
        // True once the wait layer is gone.
        return launcher.get().findViewById(R.id.waitLayer).getVisibility() == View.GONE;
    }

    @Test
    public void anInviteIsAcceptedRejectedOrBlocked() throws Exception {
        User me = Phone.signup();
        Phone inviter = new Phone(Phone.signup());

        // Accept: the inviter's joindot lists my score, and the inviter's leave is answered with
        // gameEnd before the next invite.
        invited(me, inviter);
        click(R.id.buttonYes);
        JSONObject join = inviter.next("joindot");
        assertTrue(join.getJSONObject("scores").has(me.getUsername()));
        await("joined", this::joined);
        inviter.send("leave", "{}");
        inviter.next("gameEnd");

        // Reject: the inviter is told cancle, and my launcher finishes.
        invited(me, inviter);
        click(R.id.buttonNo);
        inviter.next("cancle");
        assertTrue(launcher.get().isFinishing());

        // Block: the inviter gets block, and a fresh join naming me is then answered with block
        // too.
        invited(me, inviter);
        click(R.id.buttonBlock);
        inviter.next("block");
        assertTrue(launcher.get().isFinishing());
        inviter.send("join", "{\"oppUsername\":\"" + me.getUsername() + "\",\"level\":0}");
        inviter.next("block");
    }

    @Test
    public void aFriendIsPlayedAndABlockShowsBlockYou() throws Exception {
        User me = Phone.signup();
        Phone friend = new Phone(Phone.signup());
        // The user extra makes the launcher invite that friend, and the friend's push carries the
        // room id to accept or block.
        Intent play = new Intent(context, SharedAndroidLauncher.class).putExtra("online", true)
                .putExtra("user", friend.user.getUsername());
        open(play, me);
        await("push", () -> friend.pushes.size() == 1);
        String room = new JSONObject(friend.pushes.get(0)).getString("room");
        friend.send("accept", "{\"roomId\":\"" + room + "\"}");
        JSONObject join = friend.next("joindot");
        assertTrue(join.getJSONObject("scores").has(me.getUsername()));
        await("joined", this::joined);
        friend.send("leave", "{}");
        friend.next("gameEnd");

        // The second invite arrives as the friend's second push, and blocking it brings up my
        // blockYou text in a dialog.
        open(play, me);
        await("push", () -> friend.pushes.size() == 2);
        room = new JSONObject(friend.pushes.get(1)).getString("room");
        friend.send("block", "{\"roomId\":\"" + room + "\"}");
        String blockYou = context.getString(R.string.blockYou);
        await("blockYou", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), blockYou));
    }

    /**
     * Matches only a showing dialog that has a TextView somewhere in its window whose text equals
     * the given string.
     */
    private static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first; contentEquals compares the CharSequence text character
     * by character, so styled text matches too.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
