/*
 * Lists the users the logged-in account has blocked and lets one be unblocked. onCreate wires a
 * BlockListAdapter to the RecyclerView and calls loadBlakList. Its answer returns through
 * response() under the BLOCKLIST endpoint and fills the adapter. The adapter calls deBlockUser;
 * after the user confirms, a deleteBlock request runs behind a progress dialog, and a true answer
 * fetches the list again through the same path.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.BlockListAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;
import com.evvodor.zalnovio.common.model.BlackListRequest;
import com.evvodor.zalnovio.common.model.BlockRequest;

import java.util.Arrays;
import java.util.List;

import session.UserSession;

import app.ui.dialogs.AddUserDialog;

import app.network3.ServerConfig;
import app.network3.TokenHolder;

/**
 * Receives server answers through RequestSender.ResponseListener and unblock taps from the adapter
 * through OnDeBlockListener.
 */
public class BlackListActivity extends BaseAppCompatActivity implements RequestSender.ResponseListener, BlockListAdapter.OnDeBlockListener {
    private Toolbar mToolbar;
    /**
     * Per instance, unlike the static flag in ZalnovioGameActivity. Responses arriving after
     * onDestroy are ignored.
     */
    private boolean destroy = false;
    private RecyclerView resBlack;
    /**
     * The last block list received, a fixed-size view over the response array made by
     * Arrays.asList.
     */
    private List<UserInformation> blackeds;
    private BlockListAdapter blockListAdapter;
    private View progressBar;
    private String otherUser;
    /**
     * Progress dialog made by showProggres and closed by dismissDialog.
     */
    private Dialog dialog;

    /**
     * Sends the saved username and password. When no one is logged in, nothing is sent and
     * response() is never called, so the list stays as it is.
     */
    private void loadBlakList() {
        if (UserSession.isLoggedIn(BlackListActivity.this)) {
            User user = UserSession.getUser(BlackListActivity.this);
            BlackListRequest loginRequest = new BlackListRequest();
            loginRequest.setUsername(user.getUsername());
            loginRequest.setPassword(user.getPassword());
            RequestSender.fetchBlockList(loginRequest, UserInformation[].class, this);
        }
    }

    @Override
    public void deBlockUser(String otherUser) {
        AddUserDialog addUserDialog = new AddUserDialog();
        addUserDialog.show(this, getString(R.string.sureDeBlock), new AddUserDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (UserSession.isLoggedIn(BlackListActivity.this)) {
                    User user = UserSession.getUser(BlackListActivity.this);
                    // Shown before the request so that dismissDialog in the callback has a dialog
                    // to close.
                    showProggres();
                    BlockRequest blockRequest = new BlockRequest();
                    blockRequest.setUsername(user.getUsername());
                    blockRequest.setPassword(user.getPassword());
                    blockRequest.setBlockuser(otherUser);
                    // The progress dialog is dismissed on every answer. The list is reloaded only
                    // when the server answers true; an error or any other answer asks to retry.
                    RequestSender.deleteBlock(blockRequest, Boolean.class, (result, response, error) -> {
                        dismissDialog();
                        if (error == null) {
                            Boolean done = (Boolean) response;
                            if (Boolean.TRUE.equals(done)) {
                                loadBlakList();
                                CommonUtils.showToast(BlackListActivity.this, getString(R.string.unBlockUser));
                                return;
                            }

                        }
                        CommonUtils.showToast(BlackListActivity.this, getString(R.string.pleaseReTry));
                    });
                }
            }
        });

    }

    /**
     * Does nothing when no dialog was made or it is already closed; an exception from dismiss is
     * printed, not thrown.
     */
    void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // The whole window is laid out left-to-right while the toolbar alone is set right-to-left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        findViewById(R.id.toolbar).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        resBlack = (RecyclerView) findViewById(R.id.resBlack);
        showActionBar();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        resBlack.setLayoutManager(mLayoutManager);
        blockListAdapter = new BlockListAdapter();
        blockListAdapter.setDeBlockClick(this);
        resBlack.setAdapter(blockListAdapter);
        progressBar = findViewById(R.id.progressBar);
        otherUser = getIntent().getStringExtra("blackUser");
        // First load; the answer comes back through response().
        loadBlakList();
    }

    @Override
    protected void onDestroy() {
        destroy = true;
        super.onDestroy();
    }

    @Override
    public void response(ServerConfig.Endpoint endpoint, Object response, TokenHolder error) {
        if (!destroy) {
            switch (endpoint) {
                case BLOCKLIST:
                    progressBar.setVisibility(View.GONE);
                    if (error == null) {
                        UserInformation[] users = (UserInformation[]) response;
                        if (users != null) {
                            blackeds = Arrays.asList(users);
                            // Arrays.asList never returns null, so only the size test matters. An
                            // empty array shows the noBodyBlock message and still passes the empty
                            // list to the adapter.
                            if (blackeds == null || blackeds.size() == 0) {
                                findViewById(R.id.noBodyBlock).setVisibility(View.VISIBLE);
                            }
                            blockListAdapter.update(blackeds);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uses the toolbar as the action bar with an empty title and a left-arrow up icon; tapping
     * that icon finishes the activity.
     */
    void showActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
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

    /**
     * Each call inflates a new transparent, untitled dialog and overwrites the dialog field, so
     * dismissDialog can close only the latest one.
     */
    void showProggres() {
        View view = getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
        dialog = new Dialog(this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
    }
}
