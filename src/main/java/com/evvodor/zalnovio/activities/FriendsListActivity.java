/*
 * Shows the signed-in user's friends in a RecyclerView and lets the user add, remove and challenge
 * them. Each onResume reloads the list through RequestSender.fetchFriendList, and response() fills
 * the adapter and the coin count. Adding (UsernameSearchDialog, then userSelect and saveUser) and
 * removing (deFriend) each send their own request with an inline listener, and they reload the
 * list on success. The coins field is filled only by the list response and gates play(). The
 * dialog field holds the progress dialog that showProggres opens and dismissDialog closes, and the
 * destroy flag makes late callbacks skip all UI work once the activity is gone.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;
import app.network3.ServerConfig;
import app.network3.TokenHolder;
import app.ui.dialogs.AddUserDialog;
import app.ui.dialogs.AlertDialog;
import app.ui.dialogs.UsernameSearchDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.FriendsListAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;
import com.evvodor.zalnovio.common.model.FriendsListRequest;
import com.evvodor.zalnovio.common.model.FriendsRequest;
import com.evvodor.zalnovio.common.model.FriendsResponse;
import com.evvodor.zalnovio.common.model.SaveUserResponse;

import java.util.List;

import session.UserSession;

/**
 * Acts as the listener for four sources: list replies from RequestSender, row actions from
 * FriendsListAdapter, clicks on its own buttons, and picks from UsernameSearchDialog.
 */
public class FriendsListActivity extends BaseAppCompatActivity implements RequestSender.ResponseListener, FriendsListAdapter.FriendActionListener, View.OnClickListener, UsernameSearchDialog.OnUserSelectListener {

    private RecyclerView resBlack;
    private FriendsListAdapter friendsListAdapter;
    private Toolbar mToolbar;
    private View progressBar;
    /**
     * Holds the last list received from the server, which may be null when the reply carried none.
     */
    private List<UserInformation> friends;
    private String otherUser;
    private View btnNewUser;
    private TextView txtCoins;
    /**
     * Stays 0 until a list reply carries a parseable coin count, so play() refuses to start before
     * the first successful load.
     */
    private int coins;
    private View btnBlock;
    private TextView txtYourUsername;
    private View btnHelp;
    /**
     * Only the most recent progress dialog is kept here, because each showProggres call replaces
     * the reference.
     */
    private Dialog dialog;
    /**
     * Set in onDestroy and checked by every network callback, so replies that arrive after the
     * activity is gone touch no views.
     */
    private boolean destroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freindslist);
        // The window is laid out left-to-right while the toolbar alone is flipped to
        // right-to-left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        findViewById(R.id.toolbar).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        resBlack = findViewById(R.id.resBlack);
        showActionBar();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resBlack.setLayoutManager(linearLayoutManager);
        friendsListAdapter = new FriendsListAdapter();
        friendsListAdapter.setDeligate(this);
        resBlack.setAdapter(friendsListAdapter);
        progressBar = findViewById(R.id.progressBar);
        otherUser = getIntent().getStringExtra("blackUser");
        btnNewUser = findViewById(R.id.btnNewUser);
        btnNewUser.setOnClickListener(this);
        btnBlock = findViewById(R.id.btnBlock);
        btnBlock.setOnClickListener(this);
        btnHelp = findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(this);
        txtCoins = findViewById(R.id.txtCoins);
        txtYourUsername = findViewById(R.id.txtYourUsername);
        // The username label is filled only for a logged-in user, and wrapping it in <b> before
        // parsing it as HTML makes it bold.
        if (UserSession.isLoggedIn(this)) {
            User user = UserSession.getUser(this);
            String text = getString(R.string.usernameBefore) + " : " + user.getUsername();
            txtYourUsername.setText(CommonUtils.parseHtml("<b>" + text + "</b>"));
        }

        // When notifications are disabled, a confirm dialog is shown, and the permission request
        // runs only if the user confirms.
        if (!CommonUtils.notificationsEnabled(this)) {
            new AddUserDialog().show(this, getString(R.string.not_allow_not_alert), new AddUserDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    CommonUtils.requestNotificationPermission(FriendsListActivity.this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before the dialog is dismissed, so a callback racing with teardown
        // sees destroy as true and does nothing.
        destroy = true;
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and coin count are fetched again every time the screen returns to the
        // foreground, for example after BlackListActivity or HelpActivity closes.
        loadFriendsList();
    }

    private void loadFriendsList() {
        if (UserSession.isLoggedIn(this)) {
            // The empty placeholder is hidden before each request, so it comes back only if the
            // new reply is empty.
            findViewById(R.id.noFriend).setVisibility(View.GONE);
            User user = UserSession.getUser(this);
            FriendsListRequest friendsListRequest = new FriendsListRequest();
            friendsListRequest.setUsername(user.getUsername());
            friendsListRequest.setPassword(user.getPassword());
            RequestSender.fetchFriendList(friendsListRequest, FriendsResponse.class, this);
        }
    }

    @Override
    public void response(ServerConfig.Endpoint endpoint, Object response, TokenHolder tokenHolder) {
        if (!destroy) {
            // Only FRIENDLIST replies are handled here; add and delete replies go to their own
            // inline listeners.
            switch (endpoint) {
                case FRIENDLIST:
                    // The progress bar is hidden on every FRIENDLIST reply, including failed ones.
                    progressBar.setVisibility(View.GONE);
                    // A null tokenHolder with a non-null body counts as success; any other
                    // combination leaves the list and coins unchanged.
                    if (tokenHolder == null && response != null) {
                        FriendsResponse friendsResponse = (FriendsResponse) response;
                        try {
                            if (friendsResponse.getCoins() != null) {
                                // A coin string of "15" gives coins 15 and updates the label. A
                                // non-numeric string throws and is caught, so coins keeps its
                                // previous value and the label is not touched.
                                coins = Integer.parseInt(friendsResponse.getCoins().getCoins());
                                txtCoins.setText(CommonUtils.toPersianDigitsFallback(coins + "") + getString(R.string.coins));
                            }
                        } catch (NumberFormatException ignored) {
                        }

                        friends = friendsResponse.getFrinds();
                        // A null or empty list shows the placeholder, and the adapter is still
                        // updated, which clears any rows shown before.
                        if (friends == null || friends.size() == 0)
                            findViewById(R.id.noFriend).setVisibility(View.VISIBLE);
                        friendsListAdapter.update(friends);
                    }
                    break;
            }
        }
    }

    @Override
    public void deFriend(String friend) {
        // Nothing is sent until the user confirms; the friend name captured from the row is used
        // inside the confirm callback.
        new AddUserDialog().show(this, getString(R.string.sureDelFriend), new AddUserDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (UserSession.isLoggedIn(FriendsListActivity.this)) {
                    User user = UserSession.getUser(FriendsListActivity.this);
                    showProggres();
                    FriendsRequest friendsRequest = new FriendsRequest();
                    friendsRequest.setUsername(user.getUsername());
                    friendsRequest.setPassword(user.getPassword());
                    friendsRequest.setFriend(friend);
                    // The reply is read as a Boolean. Only TRUE reloads the list and shows the
                    // toast; FALSE, null or an error just closes the progress dialog.
                    RequestSender.deleteFriend(friendsRequest, Boolean.class, new RequestSender.ResponseListener() {
                        @Override
                        public void response(ServerConfig.Endpoint endpoint, Object response, TokenHolder tokenHolder) {
                            if (!destroy) {
                                dismissDialog();
                                if (tokenHolder == null) {
                                    Boolean deleted = (Boolean) response;
                                    if (Boolean.TRUE.equals(deleted)) {
                                        loadFriendsList();
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.delFriend));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void play(String user) {
        // With coins at 0, for example before any list has loaded, an alert is shown instead of
        // starting a game.
        if (coins > 0) {
            Intent intent = new Intent(FriendsListActivity.this, SharedAndroidLauncher.class);
            // The game screen is opened with the online flag and the opponent's name, and finish()
            // then closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("online", true);
            intent.putExtra("user", user);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog().show(this, getString(R.string.notCoins), false);
        }
    }

    @Override
    public void userSelect(String username) {
        // The name picked in UsernameSearchDialog is passed straight to saveUser, which validates
        // it.
        saveUser(username);
    }

    void saveUser(String name) {
        // The name is trimmed before every check. "  abc " trims to "abc", which has length 3, so
        // it is ignored without any message, and a name equal to the user's own username is also
        // ignored.
        if (name != null && name.trim().length() >= 4)
            if (UserSession.isLoggedIn(this)) {
                User user = UserSession.getUser(this);
                if (!user.getUsername().equals(name.trim())) {
                    showProggres();
                    FriendsRequest friendsRequest = new FriendsRequest();
                    friendsRequest.setUsername(user.getUsername());
                    friendsRequest.setPassword(user.getPassword());
                    friendsRequest.setFriend(name.trim());
                    // Each known SaveUserResponse value maps to its own toast, and only SAVE
                    // reloads the list. Any other value, or a failed call, only closes the
                    // progress dialog.
                    RequestSender.sendFriend(friendsRequest, SaveUserResponse.class, new RequestSender.ResponseListener() {
                        @Override
                        public void response(ServerConfig.Endpoint endpoint, Object response, TokenHolder tokenHolder) {
                            if (!destroy) {
                                dismissDialog();
                                if (tokenHolder == null) {
                                    SaveUserResponse saveUserResponse = (SaveUserResponse) response;
                                    if (saveUserResponse == SaveUserResponse.SAVE) {
                                        loadFriendsList();
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.addFriend));
                                    } else if (saveUserResponse == SaveUserResponse.UNSAVE) {
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.unSave));
                                    } else if (saveUserResponse == SaveUserResponse.OVER20) {
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.over20));
                                    } else if (saveUserResponse == SaveUserResponse.BLOCK) {
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.blocedUser));
                                    } else if (saveUserResponse == SaveUserResponse.NOTEXIST) {
                                        CommonUtils.showToast(FriendsListActivity.this, getString(R.string.notExist));
                                    }
                                }
                            }
                        }
                    });
                }
            }
    }

    void showActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is left blank, and the up arrow simply finishes this activity.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrowleft);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, because all three buttons share this listener.
        if (v.getId() == R.id.btnNewUser) {
            new UsernameSearchDialog().show(FriendsListActivity.this, this);
        } else if (v.getId() == R.id.btnBlock) {
            Intent blocks = new Intent(this, BlackListActivity.class);
            blocks.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(blocks);
        } else if (v.getId() == R.id.btnHelp) {
            Intent help = new Intent(this, HelpActivity.class);
            // HELP2 makes HelpActivity open its second help page.
            help.putExtra("help", HelpActivity.HELP2);
            help.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(help);
        }
    }

    void showProggres() {
        // The layout is inflated without a parent, and the transparent window background means
        // only the progress layout is visible.
        View progress = getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
        dialog = new Dialog(this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(progress);
        dialog.show();
    }

    void dismissDialog() {
        try {
            // The dialog is dismissed only if it is still showing; any exception from dismiss is
            // printed rather than thrown.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
