package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.fragments.ShopFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import session.UserSession;
import testsupport.StandInServer;

/**
 * A guest signs up through the login and sign-up screens against the stand-in server, then uses
 * the main menu's game tab (profile, name change) and shop tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJourneyTest {

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    private static void await(String what, BooleanSupplier done) throws Exception {
        // Polls up to 500 times: each pass runs the main looper's due tasks and sleeps 20 ms so
        // server answers can arrive. It then asserts once more, so a condition that never holds
        // fails with its label after about 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Rows of a RecyclerView exist only after layout, so the list is measured and laid out at
     * 1000×2000 before its children are read.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ZalnovioGameActivity signUpAsGuest(String name) throws Exception {
        StandInServer.start();
        // This install has already sent its push token, so sign-up asks Firebase for none.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "token", "sent");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The guest button starts SignupActivity, which is then built from the captured intent.
        login.findViewById(R.id.sinnUp_with_gaust).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) signup.findViewById(R.id.txtName)).setText(name);
        // The third avatar, at index 2, is chosen, and the profile test expects the avatar "3"
        // from it.
        laidOut(signup, R.id.avatorRec).getChildAt(2).findViewById(R.id.card).performClick();
        signup.findViewById(R.id.btnLogin).performClick();
        // Waiting on isFinishing covers the sign-up's round trip to the server.
        await("signed up", signup::isFinishing);
        assertTrue(UserSession.isLoggedIn(signup));
        Intent menu = shadowOf(signup).getNextStartedActivity();
        assertEquals(ZalnovioGameActivity.class.getName(), menu.getComponent().getClassName());
        return Robolectric.buildActivity(ZalnovioGameActivity.class, menu).setup().get();
    }

    @Test
    public void guestProfileIsLoadedAndRenamed() throws Exception {
        ZalnovioGameActivity menu = signUpAsGuest("Sara");
        await("profile shown", () -> text(menu, R.id.txtName).equals("Sara"));
        assertEquals("3", menu.getProfileResponse().getInfo().getAvatar());
        await("avatar shown", () -> ((android.widget.ImageView) menu.findViewById(R.id.imgProfile)).getDrawable() != null);
        // A new guest starts with 1000 coins, shown in converted digits followed by the coins
        // word.
        assertEquals(CommonUtils.toPersianDigitsFallback("1000") + " " + menu.getString(R.string.coins), text(menu, R.id.txtCoins));

        // Tapping the profile image opens the rename dialog. The new name is shown on the game tab
        // once the server answers.
        menu.findViewById(R.id.imgProfile).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editUserName)).setText("Sara B");
        dialog.findViewById(R.id.btnOk).performClick();
        await("new name shown", () -> text(menu, R.id.txtName).equals("Sara B"));
    }

    @Test
    public void shopListsPackagesGivesFreeCoinsAndRefusesUnpaidOnes() throws Exception {
        ZalnovioGameActivity menu = signUpAsGuest("Reza");
        menu.findViewById(R.id.btnShop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the fragment transaction commit before the test checks which fragment fills
        // frameLayout.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ShopFragment);
        await("packages listed", () -> ((RecyclerView) menu.findViewById(R.id.rcShop)).getAdapter().getItemCount() == 3);
        RecyclerView shop = laidOut(menu, R.id.rcShop);
        // The first shop row is itself a TextView holding the freeCoins label.
        assertEquals(menu.getString(R.string.freeCoins), ((TextView) shop.getChildAt(0)).getText().toString());

        // Worked: the free package raises 1000 to 1050, and the wait compares the whole coins
        // text, digits and word together.
        shop.getChildAt(0).performClick();
        String after = CommonUtils.toPersianDigitsFallback("1050") + " " + menu.getString(R.string.coins);
        await("free coins added", () -> text(menu, R.id.txtCoins).equals(after));

        // The second package has no payment behind it, so payNotSuccess is toasted and the coins
        // stay at 1050.
        shop.getChildAt(1).performClick();
        await("unpaid purchase refused", () -> menu.getString(R.string.payNotSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(after, text(menu, R.id.txtCoins));
    }

    @Test
    public void friendIsAddedInvitedAndDeleted() throws Exception {
        // Bob's username is read before the second sign-up replaces the session user with Ann, who
        // then adds Bob.
        signUpAsGuest("Bob");
        String bob = UserSession.getUser(RuntimeEnvironment.getApplication()).getUsername();
        signUpAsGuest("Ann");
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        await("empty list", () -> friends.findViewById(R.id.noFriend).getVisibility() == android.view.View.VISIBLE);
        // the label before the player's own username ("your username")
        assertEquals("اسم المستخدم الخاص بك : " + UserSession.getUser(friends).getUsername(), text(friends, R.id.txtYourUsername));

        // The search dialog sends Bob's exact username, and the list then fills with one row,
        // together with the addFriend toast.
        friends.findViewById(R.id.btnNewUser).performClick();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editUserName)).setText(bob);
        search.findViewById(R.id.btnOk).performClick();
        await("friend added", () -> ((RecyclerView) friends.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        assertEquals(friends.getString(R.string.addFriend), ShadowToast.getTextOfLatestToast());
        RecyclerView list = laidOut(friends, R.id.resBlack);
        assertEquals(bob, ((TextView) list.getChildAt(0).findViewById(R.id.txtUsername)).getText().toString());

        // Unlike the coinless case in FriendsAndBlocksTest, a new guest has 1000 coins, so play
        // starts SharedAndroidLauncher with the friend's username under "user".
        list.getChildAt(0).findViewById(R.id.play).performClick();
        Intent game = shadowOf(friends).getNextStartedActivity();
        assertEquals(SharedAndroidLauncher.class.getName(), game.getComponent().getClassName());
        assertEquals(bob, game.getStringExtra("user"));

        // A second FriendsListActivity loads the list from the server again, so the row it shows
        // comes from the server's store.
        FriendsListActivity again = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        await("friend listed", () -> ((RecyclerView) again.findViewById(R.id.resBlack)).getAdapter().getItemCount() == 1);
        // trash asks for confirmation and buttonOk confirms it. The delFriend toast follows, then
        // the empty-list view returns.
        laidOut(again, R.id.resBlack).getChildAt(0).findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        await("friend deleted", () -> again.getString(R.string.delFriend).equals(ShadowToast.getTextOfLatestToast()));
        await("empty again", () -> again.findViewById(R.id.noFriend).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void recordsShowOwnCountsAndTheLeagues() throws Exception {
        ZalnovioGameActivity menu = signUpAsGuest("Lea");
        menu.findViewById(R.id.btnRecords).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String coins = CommonUtils.toPersianDigitsFallback("1000");
        // On the records tab txtCoins holds only the digits, without the coins word used on the
        // game tab.
        await("own records shown", () -> text(menu, R.id.txtCoins).equals(coins));
        assertEquals(android.view.View.VISIBLE, menu.findViewById(R.id.cardPlayerInfo).getVisibility());
        assertEquals(CommonUtils.toPersianDigitsFallback("0"), text(menu, R.id.txtWinCount));

        // The previous-league tab switches the tab title to ligPervios, and for this new guest it
        // ends on the no-info view.
        menu.findViewById(R.id.btnPervLig).performClick();
        assertEquals(menu.getString(R.string.ligPervios), text(menu, R.id.txtTabText));
        await("no previous league yet", () -> menu.findViewById(R.id.txtNoInfo).getVisibility() == android.view.View.VISIBLE);
    }
}
