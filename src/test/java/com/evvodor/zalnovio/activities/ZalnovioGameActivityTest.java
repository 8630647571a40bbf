/*
 * Covers the main menu activity: the three tabs act as one choice and swap the fragment in
 * frameLayout, and the chosen tab survives recreation. It also checks the records tab's sub-tabs
 * without a session, which menu buttons start which screens, the double back press to exit, and
 * the payment return link's dialogs. tap() is the shared step: it clicks a tab, lets the fragment
 * commit and returns the fragment now shown.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.ErrorMessages;
import com.evvodor.zalnovio.fragments.GameConsoleFragment;
import com.evvodor.zalnovio.fragments.RecordsFragment;
import com.evvodor.zalnovio.fragments.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZalnovioGameActivityTest {

    private Fragment tap(ZalnovioGameActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ToggleButton) activity.findViewById(tab)).isChecked());
        // Counts the checked toggles among the three tabs; exactly 1 means choosing a tab
        // unchecked the others.
        int checked = 0;
        for (int id : new int[]{R.id.btnGame, R.id.btnRecords, R.id.btnShop})
            if (((ToggleButton) activity.findViewById(id)).isChecked())
                checked++;
        assertEquals(1, checked);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void tabsSwapTheFragmentsAndTheChoiceSurvivesRecreation() {
        ActivityController<ZalnovioGameActivity> controller = Robolectric.buildActivity(ZalnovioGameActivity.class).setup();
        ZalnovioGameActivity activity = controller.get();
        // With no tab chosen yet, the menu shows the game console.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GameConsoleFragment);

        assertTrue(tap(activity, R.id.btnRecords) instanceof RecordsFragment);
        assertTrue(tap(activity, R.id.btnShop) instanceof ShopFragment);
        // Tapping the open tab again keeps it checked.
        assertTrue(tap(activity, R.id.btnShop) instanceof ShopFragment);

        // After recreate the controller holds a new activity; the local activity variable now
        // refers to the replaced one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The replaced screen's polling timer is cancelled.
        assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 1));
        // The shop tab chosen before recreation is restored.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ShopFragment);

        assertTrue(tap(controller.get(), R.id.btnGame) instanceof GameConsoleFragment);
    }

    @Test
    public void leagueAndRecordsTabsWithoutASessionLeaveNoSpinner() {
        // No user is saved in this test, so the records fragment has no session to send with its
        // requests.
        ZalnovioGameActivity activity = Robolectric.buildActivity(ZalnovioGameActivity.class).setup().get();
        android.view.View records = tap(activity, R.id.btnRecords).getView();
        // Both sub-tabs of the records fragment are clicked; each must become checked with no
        // dialog showing, and having no dialog at all also passes.
        for (int tab : new int[]{R.id.btnCurLig, R.id.btnRecords}) {
            records.findViewById(tab).performClick();
            assertTrue(((ToggleButton) records.findViewById(tab)).isChecked());
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        ZalnovioGameActivity activity = Robolectric.buildActivity(ZalnovioGameActivity.class).setup().get();
        // buttons[i] must start screens[i]; the arrays are read in parallel.
        int[] buttons = {R.id.btnSetting, R.id.btnNote, R.id.btnHelp, R.id.btnInfo};
        Class<?>[] screens = {SettingActivity.class, NotificationsActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own button's intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceLeavesTheMenu() {
        ZalnovioGameActivity activity = Robolectric.buildActivity(ZalnovioGameActivity.class).setup().get();
        // The first back press only shows the sureExitD toast; the second one finishes the menu.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.sureExitD), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentReturnLinkShowsTheOutcome() {
        ActivityController<ZalnovioGameActivity> controller = Robolectric.buildActivity(ZalnovioGameActivity.class).setup();
        ZalnovioGameActivity activity = controller.get();
        // newIntent delivers the link to the running menu. success=true with refID=77 gives the
        // text succcesBuyCoinszarin, a newline, then transNo followed by " : 77".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnovio://pay?success=true&refID=77")));
        SweetAlertDialog paid = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buyCoins), paid.getTitleText());
        assertEquals(activity.getString(R.string.succcesBuyCoinszarin) + "\n" + activity.getString(R.string.transNo) + " : 77", paid.getContentText());

        // A failed payment with cancel=true shows canclePay.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnovio://pay?success=false&cancel=true")));
        assertEquals(activity.getString(R.string.canclePay), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // Otherwise failStatus is looked up, so -3 gives payNotSuccess, a newline, then
        // ErrorMessages.getMessage(-3).
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnovio://pay?success=false&failStatus=-3")));
        assertEquals(activity.getString(R.string.payNotSuccess) + "\n" + ErrorMessages.getMessage(-3),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
