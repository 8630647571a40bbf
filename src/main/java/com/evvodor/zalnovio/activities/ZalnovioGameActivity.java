/*
 * Main screen. Three toggle buttons switch frameLayout among the game console, records and shop
 * fragments, and the chosen tab in selected survives recreation through the saved state. onCreate
 * fetches the profile; the reply is cached in preferences and passed to analyse, which updates the
 * chat flag and tells a shown GameConsoleFragment that the profile is loaded. A timer polls the
 * online players every 90 s and pushes them into the profile and the console fragment. Payment
 * results arrive as new intents with a data URI and are shown by loadResult, and a RESULT_OK from
 * the settings screen recreates the activity.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.ErrorMessages;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;
import com.evvodor.zalnovio.common.model.ProfileRequest;
import com.evvodor.zalnovio.common.model.ProfileResponse;
import com.evvodor.zalnovio.fragments.GameConsoleFragment;
import com.evvodor.zalnovio.fragments.RecordsFragment;
import com.evvodor.zalnovio.fragments.ShopFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import session.UserSession;

import storage.EmojiStore;

/**
 * Handles its own tab and menu clicks and the check changes of its tab toggles.
 */
public class ZalnovioGameActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "pay";
    public static int Dic_Request = 2000;
    /**
     * Tab indexes kept in selected and saved under the "selected" key.
     */
    private static final int GAME = 0;
    private static final int RECORD = 1;
    private static final int SHOP = 2;
    /**
     * Static, so every instance shares one value. It starts true, onCreate clears it and onDestroy
     * sets it, and both the timer task and the updatePlayers callback stop working while it is
     * true.
     */
    public static boolean destroy = true;
    private ToggleButton btnGame, btnShop, btnRecords;
    private ViewPager viewPager;
    /**
     * Starts at 0 (GAME), so a fresh start opens the game console.
     */
    private int selected;
    private View btnInfo;
    private View btnSetting;
    private View btnNote;
    private View btnHelp;
    private TextView badeNote;
    /**
     * One timer per instance, cancelled in onDestroy. Its own task also cancels it once destroy is
     * seen.
     */
    Timer timer = new Timer();
    /**
     * Null until loadProfile's reply arrives, so getProfileResponse can return null.
     */
    private ProfileResponse profileResponse;
    /**
     * Set by the first back press and cleared 5 s later by onBackPress.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private User user;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. A RESULT_OK from the settings screen recreates this activity
     * so the screen is rebuilt; any other result leaves it as it is.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK) {
                recreate();
            }
        }
    );


    /**
     * A chat_state of "1" stores chatstate true; any other value, null included, stores false, so
     * "0" and a missing field both give false. When the response or its info is null the
     * preference is left untouched, yet a shown GameConsoleFragment is still told that the profile
     * is loaded.
     */
    private void analyse(ProfileResponse profileResponse) {
        if (profileResponse != null) {
            if (profileResponse.getInfo() != null) {
                String chat_state = profileResponse.getInfo().getChat_state();
                if (chat_state != null && chat_state.equals("1")) {
                    PreferenceHelper.setBoolean(this, "chatstate", true);
                } else {
                    PreferenceHelper.setBoolean(this, "chatstate", false);

                }
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof GameConsoleFragment) {
            ((GameConsoleFragment) fragment).profileIsLoad();
        }
    }

    /**
     * Each tab load builds a new fragment and replaces whatever is in frameLayout, so tapping the
     * current tab again recreates it; the record and shop loaders follow the same pattern.
     */
    private void loadGameFragment() {
        GameConsoleFragment gameConsoleFragment = GameConsoleFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, gameConsoleFragment);
        transaction.commit();
    }

    /**
     * Runs only while logged in. The request carries the stored noFlag preference. A reply with no
     * error that is not null replaces profileResponse, and its coins and menu flags are written to
     * preferences before analyse runs; analyse is called even when info is null.
     */
    private void loadProfile() {
        if (UserSession.isLoggedIn(ZalnovioGameActivity.this)) {
            user = UserSession.getUser(ZalnovioGameActivity.this);
            ProfileRequest loginRequest = new ProfileRequest();
            loginRequest.setUsername(user.getUsername());
            loginRequest.setPassword(user.getPassword());
            loginRequest.setNoFlag(PreferenceHelper.getBoolean(this, "noFlag"));
            RequestSender.fetchProfileDot(loginRequest, ProfileResponse.class, (result, response, error) -> {
                if (error == null && response != null) {
                    profileResponse = (ProfileResponse) response;
                    if (profileResponse.getInfo() != null) {
                        int coins = profileResponse.getInfo().getCoins();
                        SharedPreferences prefs = getSharedPreferences("coins", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("coins", coins);
                        // commit writes synchronously, so the coin count is stored before analyse
                        // runs.
                        editor.commit();
                        PreferenceHelper.setBoolean(this, "menuchat", profileResponse.getInfo().isMenuChat());
                        PreferenceHelper.setBoolean(this, "menuEmoji", profileResponse.getInfo().isMenuEmoji());
                        PreferenceHelper.setBoolean(this, "freeChat", profileResponse.getInfo().isFreeChat());
                    }
                    analyse(profileResponse);
                }
            });
        }
    }

    private void loadRecordFragment() {
        RecordsFragment recordsFragment = RecordsFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, recordsFragment);
        transaction.commit();
    }

    /**
     * Reads a payment result from the intent's data URI; an intent without data shows nothing.
     * Boolean.valueOf gives false for a missing value or any value other than "true", so a URI
     * with no success parameter is handled as a failure.
     */
    private void loadResult(Intent intent) {
        Uri data = intent.getData();
        Fragment fragment = null;
        if (data != null) {

            boolean success = Boolean.valueOf(data.getQueryParameter("success"));
            // A missing or empty failStatus gives 0; verifyStatus stays null unless the link has one.
            Integer failStatus = 0;
            // A non-numeric value makes Integer.valueOf throw NumberFormatException, which is not
            // caught here.
            if (data.getQueryParameter("failStatus") != null && !data.getQueryParameter("failStatus").equals("")) {
                failStatus = Integer.valueOf(data.getQueryParameter("failStatus"));
            }
            Integer verifyStatus = null;
            if (data.getQueryParameter("verifyStatus") != null && !data.getQueryParameter("verifyStatus").equals("")) {
                verifyStatus = Integer.valueOf(data.getQueryParameter("verifyStatus"));
            }
            boolean cancel = Boolean.valueOf(data.getQueryParameter("cancel"));
            data.getQueryParameter("invalid");
            String refID = data.getQueryParameter("refID");
            {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setTitleText(getString(R.string.buyCoins));
                // On success the dialog shows the reference number, and a shown ShopFragment is
                // asked to refresh its coins.
                if (success) {
                    sweetAlertDialog.setContentText(getString(R.string.succcesBuyCoinszarin) + "\n" + getString(R.string.transNo) + " : " + refID);
                    sweetAlertDialog.changeAlertType(2);
                    sweetAlertDialog.show();
                    fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                    if (fragment instanceof ShopFragment) {
                        ((ShopFragment) fragment).getOnlineCoins();
                    }

                } else {
                    // Failure messages are chosen in order: cancel first, then verifyStatus, then
                    // failStatus. Because failStatus defaults to 0 and is never null, a failure
                    // with neither cancel nor verifyStatus always reaches the last branch; a URI
                    // with only success=false, for example, shows the message for status 0.
                    if (cancel) {
                        sweetAlertDialog.setContentText(getString(R.string.canclePay));
                        sweetAlertDialog.changeAlertType(3);
                        sweetAlertDialog.show();
                        return;
                    }
                    if (verifyStatus != null) {
                        sweetAlertDialog.setContentText(getString(R.string.payNotSuccess) + "\n" + ErrorMessages.getMessage(verifyStatus));
                        sweetAlertDialog.changeAlertType(3);
                        sweetAlertDialog.show();
                        return;

                    }
                    if (failStatus != null) {
                        sweetAlertDialog.setContentText(getString(R.string.payNotSuccess) + "\n" + ErrorMessages.getMessage(failStatus));
                        sweetAlertDialog.changeAlertType(3);
                        sweetAlertDialog.show();
                        return;
                    }
                }
            }
        }
    }

    private void loadShopFragment() {
        ShopFragment shopFragment = ShopFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, shopFragment);
        transaction.commit();
    }

    /**
     * runOnUiThread runs the body at once when called on the UI thread, as it is from onCreate.
     * Each name from CommonUtils.listEmojiNames is added only if the store lacks it, so repeated
     * starts add no duplicates. The first exception stops the loop and is printed.
     */
    private void saveEmojis() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmojiStore store = new EmojiStore(ZalnovioGameActivity.this);
                    List<String> emojiById = (List<String>) CommonUtils.listEmojiNames(ZalnovioGameActivity.this);
                    for (String emojiId : emojiById) {
                        if (!store.hasEmoji(emojiId)) {
                            store.addEmoji(emojiId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the list as JSON under "plLastDOT" in the preferences file of the same name; if
     * serialization fails, the previous value stays.
     */
    private void savePlayers(List<UserInformation> plLast2) {
        try {
            SharedPreferences prefs = getSharedPreferences("plLastDOT", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("plLastDOT", CommonUtils.toJson(plLast2));
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private void showAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showNotifications() {
        Intent intent = new Intent(this, NotificationsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultLauncher.launch(intent);
    }

    /**
     * Tints each of the button's non-null compound drawables with the given color resource using
     * SRC_ATOP, so each drawable keeps its shape and takes on the color.
     */
    private void tintViewDrawable(CompoundButton toggle, int color) {
        for (Drawable drawable : toggle.getCompoundDrawables())
            if (drawable != null)
                drawable.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Called from the timer thread. The callback drops the reply once destroy is set. Otherwise a
     * non-null array is saved, stored in profileResponse when that exists, and pushed to a shown
     * GameConsoleFragment. An error leaves everything unchanged, and any exception during the
     * update is printed.
     */
    private void updatePlayers() {
        RequestSender.fetchOnlineDot(UserInformation[].class, (result, response, error) -> {
            if (!destroy)
                if (error == null) {
                    try {
                        UserInformation[] pls = (UserInformation[]) response;
                        if (pls != null) {
                            List<UserInformation> plLast2 = Arrays.asList(pls);
                            savePlayers(plLast2);
                            if (profileResponse != null)
                                profileResponse.setLastplayed(plLast2);
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                            if (fragment instanceof GameConsoleFragment) {
                                ((GameConsoleFragment) fragment).updatePlayes(plLast2);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
        });
    }

    public ProfileResponse getProfileResponse() {
        return profileResponse;
    }

    /**
     * Double press to exit. The first press shows a toast and sets the flag, and a second press
     * within 5000 ms finishes the activity. After that delay the flag is cleared, so the next
     * press warns again.
     */
    public void onBackPress() {
        if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            CommonUtils.showToast(this, getString(R.string.sureExitD));
            // new Handler() binds to the calling thread's looper, which is the main thread here
            // because back presses are dispatched there.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 5000);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.icon_enabled));
            tintViewDrawable(buttonView, R.color.icon_enabled);

        } else {
            buttonView.setTextColor(getResources().getColor(R.color.icon_disabled));
            tintViewDrawable(buttonView, R.color.icon_disabled);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGame:
                selected = GAME;
                btnGame.setChecked(true);
                btnShop.setChecked(false);
                btnRecords.setChecked(false);
                loadGameFragment();
                break;
            case R.id.btnRecords:
                selected = RECORD;
                btnGame.setChecked(false);
                btnShop.setChecked(false);
                btnRecords.setChecked(true);
                loadRecordFragment();
                break;
            case R.id.btnShop:
                selected = SHOP;
                btnGame.setChecked(false);
                btnShop.setChecked(true);
                btnRecords.setChecked(false);
                loadShopFragment();
                break;
            case R.id.btnSetting:
                showSetting();
                break;
            case R.id.btnInfo:
                showAbout();
                break;
            case R.id.btnHelp:
                showHelp();
                break;
            case R.id.btnNote:
                showNotifications();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        destroy = false;
        btnGame = (ToggleButton) findViewById(R.id.btnGame);
        btnRecords = (ToggleButton) findViewById(R.id.btnRecords);
        btnShop = (ToggleButton) findViewById(R.id.btnShop);

        btnGame.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        btnRecords.setOnClickListener(this);
        // selected is restored before the switch so the same tab comes back after recreation; GAME
        // and any unknown value load the game console.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getInt("selected");
        }
        switch (selected) {
            case SHOP:
                loadShopFragment();
                break;
            case RECORD:
                loadRecordFragment();
                break;
            default:
                loadGameFragment();
        }
        loadProfile();

        // A message passed in under "fcm" is forwarded to SharedAndroidLauncher with online set to
        // true.
        FcmMessage fcmMessage = (FcmMessage) getIntent().getSerializableExtra("fcm");
        if (fcmMessage != null) {
            Intent intent = new Intent(this, SharedAndroidLauncher.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fcm", fcmMessage);
            intent.putExtra("online", true);
            startActivity(intent);

        }

        // The first run is after 90 s, then every 90 s, on the Timer's own thread. onDestroy
        // cancels the timer, so it does not outlive this instance.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (destroy) {
                    timer.cancel();
                    timer.purge();
                } else {
                    updatePlayers();
                }
            }
        }, 90000, 90000);

        btnSetting = findViewById(R.id.btnSetting);
        btnNote = findViewById(R.id.btnNote);
        btnHelp = findViewById(R.id.btnHelp);
        btnInfo = findViewById(R.id.btnInfo);
        btnSetting.setOnClickListener(this);
        btnNote.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnInfo.setOnClickListener(this);

        badeNote = (TextView) findViewById(R.id.badgeNote);
        btnGame.setOnCheckedChangeListener(this);
        btnRecords.setOnCheckedChangeListener(this);
        btnShop.setOnCheckedChangeListener(this);
        // The notification permission is requested only on the first run. The flag is set before
        // asking, so it is not requested again whatever the user answers.
        if (!PreferenceHelper.getBoolean(this, "notification_first")) {
            PreferenceHelper.setBoolean(this, "notification_first", true);
            CommonUtils.requestNotificationPermission(this);
        }
        saveEmojis();
        // Back presses go through onBackPress while this activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPress();
            }
        });


    }

    @Override
    protected void onDestroy() {
        destroy = true;
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadResult(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selected = savedInstanceState.getInt("selected");
    }

    @Override
    protected void onResume() {
        // The badge is cleared first and shown again only for a positive count, so zero unread
        // messages leave it hidden.
        super.onResume();
        badeNote.setText("");
        badeNote.setVisibility(View.GONE);
        CommonUtils.countUnreadMessages(this, new CommonUtils.UnreadCountCallback() {
            @Override
            public void onCount(int countUnread) {
                if (countUnread > 0) {
                    badeNote.setText(countUnread + "");
                    badeNote.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", selected);
    }

}
