package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * The friends list and the block list against the stand-in server: each answer to adding a friend
 * by username, playing a friend without coins, and unblocking a user who was blocked on an invite.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndBlocksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private User me;

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        PreferenceHelper.putString(app, "token", "sent");
        // me comes from ServerData.guest() anew before every test, and the tests rely on it
        // starting with no friends, since the first one waits for the empty-list view.
        me = ServerData.guest();
        UserSession.saveUser(app, me);
    }

    private static RecyclerView list(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.resBlack);
        // RecyclerView creates its rows only during layout, so without this measure and the
        // 1000×2000 layout getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Adds a friend through the search dialog and returns the toast it ends with. */
    private String add(FriendsListActivity friends, String name) throws Exception {
        // Clearing the last toast first makes the wait below stop on this add's answer and not on
        // one left from an earlier add.
        ShadowToast.reset();
        friends.findViewById(R.id.btnNewUser).performClick();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editUserName)).setText(name);
        search.findViewById(R.id.btnOk).performClick();
        Phone.await("answer to " + name, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** `blocker` blocks `other` on an invite from `other`, as the invite dialog does. */
    private static void block(User blocker, User other) throws Exception {
        Phone mine = new Phone(blocker), theirs = new Phone(other);
        try {
            // The other user invites the blocker by sending join with oppUsername set to the
            // blocker's name. The invite arrives as a push on the blocker's phone, and its "room"
            // field names the room that the block message refers to.
            theirs.send("join", "{\"oppUsername\":\"" + blocker.getUsername() + "\"}");
            Phone.await("invite", () -> !mine.pushes.isEmpty());
            mine.send("block", "{\"roomId\":\"" + new JSONObject(mine.pushes.get(0)).getString("room") + "\"}");
            theirs.next("block");
        } finally {
            mine.close();
            theirs.close();
        }
    }

    @Test
    public void addingByUsernameShowsEachAnswerOfTheServer() throws Exception {
        User friend = ServerData.guest(), blocked = ServerData.guest();
        block(me, blocked);
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        // Waiting for the empty-list view makes sure the first load from the server has finished
        // before any add is tried.
        Phone.await("empty list", () -> friends.findViewById(R.id.noFriend).getVisibility() == View.VISIBLE);

        // The answers are checked in turn: an unknown name gets notExist, the user blocked above
        // gets blocedUser, and a real guest gets addFriend.
        assertEquals(app.getString(R.string.notExist), add(friends, "nobody-here"));
        assertEquals(app.getString(R.string.blocedUser), add(friends, blocked.getUsername()));
        assertEquals(app.getString(R.string.addFriend), add(friends, friend.getUsername()));
        // The same name padded with spaces still answers addFriend, yet the list below ends with
        // exactly one row.
        assertEquals(app.getString(R.string.addFriend), add(friends, " " + friend.getUsername() + " "));
        Phone.await("one friend", () -> friends.findViewById(R.id.resBlack) != null
                && ((RecyclerView) friends.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        // The own name and names under four letters are not sent.
        ShadowToast.reset();
        for (String name : new String[]{me.getUsername(), " abc "}) {
            friends.findViewById(R.id.btnNewUser).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editUserName)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        }
        // Idling first gives any stray answer time to show a toast before the null check.
        Phone.idle(300);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Worked count: the one friend added above plus the 19 posted here make 20, so the next
        // add through the dialog gets the over20 toast.
        for (int i = 1; i < 20; i++)
            assertEquals("SAVE", ServerData.post("FRIEND1", ServerData.as(me).put("friend", ServerData.guest().getUsername())));
        assertEquals(app.getString(R.string.over20), add(friends, ServerData.guest().getUsername()));
    }

    @Test
    public void playingNeedsCoinsAndABlockedUserIsUnblocked() throws Exception {
        User friend = ServerData.guest(), other = ServerData.guest();
        // The friend and the block are set up through the server and the helper, not through the
        // screens, so only the play and unblock flows are driven by clicks.
        ServerData.post("FRIEND1", ServerData.as(me).put("friend", friend.getUsername()));
        block(me, other);
        // The coins go on chat emoji packages until none are left.
        for (int i = 0; i < 5; i++)
            ServerData.post("BUY_CHAT_EMOJI", ServerData.as(me));
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        Phone.await("friend listed", () -> ((RecyclerView) friends.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        // With no coins left, play on the first row shows an alert with notCoins and starts no
        // activity, which the next check confirms.
        list(friends).getChildAt(0).findViewById(R.id.play).performClick();
        assertEquals(app.getString(R.string.notCoins),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert)).getText().toString());
        assertNull(shadowOf(friends).getNextStartedActivity());

        // btnBlock starts BlackListActivity, and that screen is then built from the captured
        // intent.
        friends.findViewById(R.id.btnBlock).performClick();
        Intent open = shadowOf(friends).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), open.getComponent().getClassName());
        BlackListActivity blocks = Robolectric.buildActivity(BlackListActivity.class, open).setup().get();
        Phone.await("blocked user listed", () -> ((RecyclerView) blocks.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        RecyclerView rows = list(blocks);
        assertEquals(other.getUsername(), ((TextView) rows.getChildAt(0).findViewById(R.id.txtUsername)).getText().toString());
        ShadowToast.reset();
        rows.getChildAt(0).findViewById(R.id.deBlock).performClick();
        // deBlock asks for confirmation first, and buttonOk on the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Phone.await("unblocked", () -> blocks.getString(R.string.unBlockUser).equals(ShadowToast.getTextOfLatestToast()));
        Phone.await("nobody blocked", () -> blocks.findViewById(R.id.noBodyBlock).getVisibility() == View.VISIBLE);
        // The unblock is checked on the server as well: BLOCKLIST for me must now return an empty
        // array.
        assertFalse(((org.json.JSONArray) ServerData.post("BLOCKLIST", ServerData.as(me))).length() > 0);
    }

    @Test
    public void unblockingOneNoLongerBlockedClosesTheSpinnerAndSaysSo() throws Exception {
        User other = ServerData.guest();
        block(me, other);
        BlackListActivity blocks = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Phone.await("blocked user listed", () -> ((RecyclerView) blocks.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        // Unblocked meanwhile elsewhere: the server answers false.
        ServerData.post("DELBLOCK", ServerData.as(me).put("blockuser", other.getUsername()));
        list(blocks).getChildAt(0).findViewById(R.id.deBlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The dialog shown right after confirming is the progress spinner, and it must be closed
        // once the pleaseReTry toast has appeared.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        Phone.await("answer", () -> blocks.getString(R.string.pleaseReTry).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }
}
