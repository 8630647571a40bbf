/*
 * Checks how the screens behave when the server cannot be reached or refuses a request. Sign-up
 * with the server stopped must report canNotConnect and re-enable its button so it can be retried.
 * A session whose password is wrong must not make the friends or block lists look empty, nor
 * change the coins.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.data.User;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/** The screens when the server can't be reached or refuses the request. */
@RunWith(RobolectricTestRunner.class)
public class ServerRefusalsTest {

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void signUpWithoutAServerSaysSoAndCanBeRetried() throws Exception {
        // Stopped first so the sign-up request cannot connect; the next test starts the server
        // again.
        StandInServer.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sinnUp_with_gaust).performClick();
        // Opened with the login screen's guest intent, so the sign-up request extra is present.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) signup.findViewById(R.id.txtName)).setText("Nima");
        RecyclerView avatars = signup.findViewById(R.id.avatorRec);
        // The avatar list is laid out so a row exists to click; picking an avatar gets past the
        // check that would otherwise show the enterAvatar warning.
        avatars.measure(0, 0);
        avatars.layout(0, 0, 1000, 300);
        avatars.getChildAt(0).findViewById(R.id.card).performClick();
        signup.findViewById(R.id.btnLogin).performClick();
        // The button is disabled right after the click, while the request is in flight.
        assertFalse(signup.findViewById(R.id.btnLogin).isEnabled());
        Phone.await("refused", () -> signup.getString(R.string.canNotConnect).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button is enabled again and the screen stays open with no session
        // saved, so the user can retry.
        assertTrue(signup.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(signup.isFinishing());
        assertFalse(UserSession.isLoggedIn(signup));
    }

    @Test
    public void refusedListsAreNotShownAsEmpty() throws Exception {
        StandInServer.start();
        User me = ServerData.guest();
        // The guest is valid on the server, but the wrong password makes it refuse every list
        // request for this user.
        me.setPassword("wrong");
        UserSession.saveUser(RuntimeEnvironment.getApplication(), me);

        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        // Coins are read before the reply arrives; they must be the same after the refusal.
        String coins = ((TextView) friends.findViewById(R.id.txtCoins)).getText().toString();
        Phone.await("friends answer", () -> friends.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // noFriend stays hidden: a refusal is not shown as an empty list. The block list below is
        // held to the same rule.
        assertEquals(View.GONE, friends.findViewById(R.id.noFriend).getVisibility());
        assertEquals(coins, ((TextView) friends.findViewById(R.id.txtCoins)).getText().toString());

        BlackListActivity blocks = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Phone.await("blocks answer", () -> blocks.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, blocks.findViewById(R.id.noBodyBlock).getVisibility());
    }
}
