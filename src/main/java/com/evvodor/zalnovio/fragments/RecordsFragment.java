/*
 * Shows a player's game statistics and three ranking lists (current league, previous league, best
 * records) on one screen, with three toggle buttons acting as mutually exclusive tabs over the
 * lists. onViewCreated binds the views, fills local counters and the last cached statistics from
 * SharedPreferences, then, for a logged-in user, asks the server for fresh statistics. Each server
 * reply comes back through response, which switches on the endpoint, closes the progress dialog
 * and updates the views. The ranking lists share one Best24Adapter that is cleared on every tab
 * switch, and a list reply is applied only while its tab is still selected. Guest users can
 * convert to a Google account: sign-in runs through an activity-result launcher, a dialog asks for
 * confirmation, the conversion request is sent, and on success the saved user is replaced and the
 * activity restarted.
 */
package com.evvodor.zalnovio.fragments;

import app.network.RequestSender;
import app.network3.ServerConfig;
import app.network3.TokenHolder;
import app.ui.dialogs.AddUserDialog;
import session.UserSession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.kratorius.circleprogress.CircleProgressView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.Best24Adapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.model.ConvertToGoogleRequest;
import com.evvodor.zalnovio.common.model.ConvertToGoogleResponse;
import com.evvodor.zalnovio.common.model.DotsRecords;
import com.evvodor.zalnovio.common.model.RecordRequest;

import java.util.List;

/**
 * Acts as the listener for its own server requests, for the tab and sign-in buttons, and for the
 * language setting loaded in onCreateView.
 */
public class RecordsFragment extends Fragment implements
        RequestSender.ResponseListener,
        View.OnClickListener,
        PreferenceHelper.SettingListener {
    private TextView txtSumScore;
    private TextView txtSumScoreOpt;
    private TextView txtLostCount;
    private TextView txtWinCount;
    private TextView txtCancleCount;
    private TextView txtLostMars;
    private TextView txtLostNard;
    private TextView txtWinMars;
    private TextView txtWinNard;
    private TextView txtCoins;
    private TextView txtBlackRobotGrid;
    private TextView txtBlackManGrid;
    private TextView txtWhiteRobotGrid;
    private TextView txtWhiteManGrid;
    private TextView txtTabText;
    private TextView txtSubTabText;
    private ToggleButton btnCurLig;
    private ToggleButton btnPervLig;
    private ToggleButton btnRecords;
    private CircleProgressView wonCountDiagram;
    private CircleProgressView sumScoreDiagram;
    private NestedScrollView mainScroll;
    private CardView cardPlayerInfo;
    private View cardPlay24;
    private RecyclerView recyclerViewGame24;
    TextView txtNoInfo;
    /**
     * Single adapter reused by all three ranking tabs; each show method clears it before its
     * request so only one tab's rows are ever listed.
     */
    private Best24Adapter best24Adapter;
    /**
     * Holds the progress dialog most recently created by showProggres; dismissDialog closes only
     * this one.
     */
    private Dialog dialog;

    /**
     * Attaches an empty arguments Bundle; the fragment reads nothing from it.
     */
    public static RecordsFragment newInstance() {
        Bundle args = new Bundle();
        RecordsFragment fragment = new RecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process or configuration changes.
     */
    public RecordsFragment() {
    }

    @Override
    public void onClick(View v) {
        // By the time onClick runs, a ToggleButton has already flipped its checked state, so
        // isChecked being true means the tab was not selected before the click.
        switch (v.getId()) {
            case R.id.btnCurLig:
                // Only a newly selected tab reloads; clicking the tab already shown unchecks it,
                // which skips the reload and is then undone by re-checking it below.
                if (btnCurLig.isChecked()) {
                    showCurrentLig();
                }

                // Forces exactly one of the three tabs to be checked, which the response handler
                // relies on to decide whether a list reply still applies.
                btnCurLig.setChecked(true);
                btnPervLig.setChecked(false);
                btnRecords.setChecked(false);
                break;
            case R.id.btnPervLig:
                if (btnPervLig.isChecked()) {
                    showOldLig();
                }
                btnCurLig.setChecked(false);
                btnPervLig.setChecked(true);
                btnRecords.setChecked(false);
                break;
            case R.id.btnRecords:
                if (btnRecords.isChecked()) {
                    showRecords();
                }
                btnCurLig.setChecked(false);
                btnPervLig.setChecked(false);
                btnRecords.setChecked(true);
                break;
            case R.id.sinnUp_with_google:
                signInWithGoogle();
                break;
        }
    }


    /**
     * Reads four locally stored counters from the "scROBI" preferences, each defaulting to 0 when
     * never stored, and shows them without any server call.
     */
    private void showDotRecords() {
        SharedPreferences shared = getActivity().getSharedPreferences("scROBI", Context.MODE_PRIVATE);
        int whiteRobotGrid = shared.getInt("whiteRobotGrid", 0);
        int blackRobotGrid = shared.getInt("blackRobotGrid", 0);
        int whiteManGrid = shared.getInt("whiteManGrid", 0);
        int blackManGrid = shared.getInt("blackManGrid", 0);

        txtWhiteRobotGrid.setText(CommonUtils.toPersianDigitsFallback(whiteRobotGrid + ""));
        txtBlackRobotGrid.setText(CommonUtils.toPersianDigitsFallback(blackRobotGrid + ""));
        txtWhiteManGrid.setText(CommonUtils.toPersianDigitsFallback(whiteManGrid + ""));
        txtBlackManGrid.setText(CommonUtils.toPersianDigitsFallback(blackManGrid + ""));

    }


    /**
     * The shared list is cleared before the request, so rows from the previous tab never mix in.
     * Only a logged-in user sends the request, and only then is the progress dialog shown.
     */
    private void showCurrentLig() {
        txtNoInfo.setVisibility(View.INVISIBLE);
        txtTabText.setText(getString(R.string.bestCurentLig));
        txtSubTabText.setVisibility(View.GONE);
        best24Adapter.clear();

        if (UserSession.isLoggedIn(getActivity())) {
            showProggres();
            User user = UserSession.getUser(getActivity());
            RecordRequest request = new RecordRequest();
            request.setUsername(user.getUsername());
            request.setPassword(user.getPassword());
            RequestSender.fetchCurrentLig(request, DotsRecords.class, this);
        }
    }

    /**
     * Unlike the other two tabs, this request needs no logged-in user: it is sent with a null
     * body, so the progress dialog is always shown.
     */
    private void showOldLig() {
        txtNoInfo.setVisibility(View.INVISIBLE);
        showProggres();
        txtTabText.setText(getString(R.string.ligPervios));
        txtSubTabText.setVisibility(View.GONE);
        best24Adapter.clear();
        RequestSender.fetchOldLig(null, DotsRecords.class, this);
    }

    /**
     * Same flow as showCurrentLig but for the best-records list; its reply arrives as DOTBEST24.
     */
    private void showRecords() {
        txtNoInfo.setVisibility(View.INVISIBLE);
        txtTabText.setText(getString(R.string.bestdotplay24));
        txtSubTabText.setVisibility(View.GONE);
        best24Adapter.clear();
        if (UserSession.isLoggedIn(getActivity())) {
            showProggres();
            User user = UserSession.getUser(getActivity());
            RecordRequest request = new RecordRequest();
            request.setUsername(user.getUsername());
            request.setPassword(user.getPassword());
            RequestSender.sendDotBest(request, DotsRecords.class, this);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers this fragment as the SettingListener before the layout is inflated, so
        // setSetting can apply the stored language.
        PreferenceHelper.loadSetting(getActivity(), this);
        return inflater.inflate(R.layout.fragment_records, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        txtSumScore = view.findViewById(R.id.txtSumScore);
        txtSumScoreOpt = view.findViewById(R.id.txtSumScoreOpt);
        txtLostCount = view.findViewById(R.id.txtLostCount);
        txtWinCount = view.findViewById(R.id.txtWinCount);
        txtCancleCount = view.findViewById(R.id.txtCancleCount);
        wonCountDiagram = view.findViewById(R.id.wonCountDiagram);
        sumScoreDiagram = view.findViewById(R.id.sumScoreDiagram);
        cardPlayerInfo = view.findViewById(R.id.cardPlayerInfo);
        txtLostMars = view.findViewById(R.id.txtLostMars);
        txtLostNard = view.findViewById(R.id.txtLostNard);
        txtWinMars = view.findViewById(R.id.txtWinMars);
        txtWinNard = view.findViewById(R.id.txtWinNard);
        txtCoins = view.findViewById(R.id.txtCoins);
        txtWhiteRobotGrid = view.findViewById(R.id.txtWhiteRobotGrid);
        txtBlackRobotGrid = view.findViewById(R.id.txtBlackRobotGrid);
        txtWhiteManGrid = view.findViewById(R.id.txtWhiteManGrid);
        txtBlackManGrid = view.findViewById(R.id.txtBlackManGrid);
        // The "scoredot" preferences hold the JSON of the last DOTRECORDS reply, written in
        // response and read further down as a cached first view.
        SharedPreferences shared = getActivity().getSharedPreferences("scoredot", Context.MODE_PRIVATE);
        cardPlay24 = view.findViewById(R.id.cardPlay24);
        recyclerViewGame24 = view.findViewById(R.id.recyclerViewGame24);
        // The column count comes from the roundCount integer resource, so it can differ per screen
        // configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.roundCount));
        recyclerViewGame24.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        recyclerViewGame24.setNestedScrollingEnabled(false);
        txtNoInfo = view.findViewById(R.id.txtNoInfo);


        best24Adapter = new Best24Adapter();
        recyclerViewGame24.setAdapter(best24Adapter);
        mainScroll = view.findViewById(R.id.mainScroll);

        txtTabText = view.findViewById(R.id.txtTabText);
        btnCurLig = view.findViewById(R.id.btnCurLig);
        btnPervLig = view.findViewById(R.id.btnPervLig);
        btnRecords = view.findViewById(R.id.btnRecords);
        txtSubTabText = view.findViewById(R.id.txtSubTabText);
        btnCurLig.setOnClickListener(this);
        btnPervLig.setOnClickListener(this);
        btnRecords.setOnClickListener(this);

        view.findViewById(R.id.sinnUp_with_google).setOnClickListener(this);
        // Runs after every view is bound, because showDotRecords and loadData write into those
        // fields.
        showDotRecords();
        // Show the cached records first, then refresh them from the server
        String json = shared.getString("scoredot", null);
        if (json != null) {
            try {
                // A cached value that fails to parse is only logged; the statistics stay as laid
                // out until the server reply arrives.
                DotsRecords dotsRecords = (DotsRecords) CommonUtils.fromJson(json, DotsRecords.class);
                loadData(dotsRecords);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (UserSession.isLoggedIn(getActivity())) {

            User user = UserSession.getUser(getActivity());
            RecordRequest request = new RecordRequest();
            request.setUsername(user.getUsername());
            request.setPassword(user.getPassword());
            showProggres();
            // Views and adapter are bound before this request, since its reply is handled in
            // response and written straight into them.
            RequestSender.fetchDotRecords(request, DotsRecords.class, this);

            // Guest accounts are offered the Google sign-in conversion
            if (user.getUsername().startsWith("Guest")) {
                view.findViewById(R.id.google_sign).setVisibility(View.VISIBLE);
            }

        }


    }


    /**
     * Builds a tab title from a string resource with optional city and rank suffixes: with title
     * T, city C and rank 3 the result is T-C- followed by the yourGrade text, " : " and 3. A blank
     * city or a rank of 0 or less drops that part.
     */
    private String getExtraString(int resstring, String city, int rank) {
        String string = getString(resstring);
        if (city != null && !city.trim().isEmpty()) {
            string += "-" + city;
        }
        if (rank > 0) {
            string += "-" + getString(R.string.yourGrade) + " : " + rank;
        }
        return string;
    }

    /**
     * Shows the no-info text when the list is empty; loadData24 then leaves the card and adapter
     * untouched, so the cleared adapter keeps the list empty.
     */
    private void loadResult(DotsRecords response) {

        if (response.getBest24().size() == 0) {
            txtNoInfo.setVisibility(View.VISIBLE);
        }

        loadData24(response.getBest24());

    }

    /**
     * Fills the statistics card from the records part of a reply, or hides the card when the reply
     * has no records; shared by the cached JSON and the DOTRECORDS reply.
     */
    private void loadData(DotsRecords response) {

        if (response.getRecords() != null) {
            txtSumScore.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getScoredot())));
            txtSumScoreOpt.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getScoredotopt())));
            txtLostCount.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getLostdot())));
            txtWinCount.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getWindot())));
            txtCancleCount.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getCancledot())));
            txtLostMars.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getMarsOpsCount())));
            txtLostNard.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getNardOpsCount())));
            txtWinMars.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getMarsCount())));
            txtWinNard.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getNardCount())));
            txtCoins.setText(CommonUtils.toPersianDigitsFallback(String.valueOf(response.getRecords().getCoins())));
            // Each count is parsed separately; if parsing fails it stays 0, so one bad field only
            // skews the diagrams rather than stopping the update.
            int losCount = 0;
            try {
                losCount = Integer.valueOf(response.getRecords().getLostdot());
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
            int wonCout = 0;
            try {
                wonCout = Integer.valueOf(response.getRecords().getWindot());
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
            int sumGame = losCount + wonCout;
            if (sumGame > 0) {
                // Integer division truncates: 2 wins and 1 loss give 200 / 3 = 66. Cancelled games
                // are not part of the total.
                int value = wonCout * 100 / sumGame;
                wonCountDiagram.setValue(value);
            } else {
                // With no won or lost games the divisor would be zero, so the diagram is set to 0
                // instead.
                wonCountDiagram.setValue(0);
            }

            int sumScoreOpt = 0;
            try {
                sumScoreOpt = Integer.valueOf(response.getRecords().getScoredotopt());
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
            int sumScore = 0;
            try {
                sumScore = Integer.valueOf(response.getRecords().getScoredot());
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
            int sumsumScore = sumScoreOpt + sumScore;
            if (sumsumScore > 0) {
                // Share of scoredot in the two scores combined: scoredot 30 and scoredotopt 10
                // give 3000 / 40 = 75.
                int value = sumScore * 100 / sumsumScore;
                sumScoreDiagram.setValue(value);
            } else {
                sumScoreDiagram.setValue(0);
            }
            cardPlayerInfo.setVisibility(View.VISIBLE);
            // The best list bundled with the statistics is shown only while the records tab is
            // selected, so it never overwrites a league tab's rows.
            if (btnRecords.isChecked()) {
                loadData24(response.getBest24());
                if (response.getExtraString() != null) {
                    txtSubTabText.setText(response.getExtraString());
                }
            }
        } else {
            cardPlayerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list changes nothing: the card keeps its current visibility and the adapter
     * keeps what it already has.
     */
    private void loadData24(List<DotsRecords.DozRecords> list) {
        if (list != null && list.size() > 0) {
            cardPlay24.setVisibility(View.VISIBLE);
            best24Adapter.update(list);
        }
    }

    /**
     * Kept after sign-in so a failed account conversion can sign the Google account out again in
     * response.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Requests the email scope, since convertToGoogle builds the request from the account email.
     */
    private void signInWithGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result is handled by the launcher below, not by this method.
        startActivityForResult.launch(signInIntent);
    }

    /**
     * Registered in a field initializer because AndroidX only allows registerForActivityResult
     * before the fragment is created; results with a code other than RESULT_OK are ignored.
     */
    private ActivityResultLauncher<Intent> startActivityForResult =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                            // A failed sign-in shows the serialized result first, then the generic
                            // account-not-selected message.
                            if (signInResult.isSuccess()) {
                                GoogleSignInAccount account = signInResult.getSignInAccount();
                                convertToGoogle(account);
                            } else {
                                String json = null;
                                try {
                                    json = CommonUtils.toJson(signInResult);
                                    CommonUtils.showToast(getActivity(), json);
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                CommonUtils.showToast(getActivity(), getString(R.string.notSelectAcount));
                            }
                        }
                    });

    /**
     * Nothing is sent until the user confirms in the dialog; if the session has no saved user by
     * then, the confirmation does nothing.
     */
    private void convertToGoogle(GoogleSignInAccount account) {
        new AddUserDialog().show(getActivity(), getString(R.string.confirmConvertToGoogle), new AddUserDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                User user = UserSession.getUser(getActivity());
                if (user != null) {
                    ConvertToGoogleRequest request = new ConvertToGoogleRequest();
                    request.setEmail(account.getEmail());
                    request.setUsername(user.getUsername());
                    // The Google username is b_ plus the part of the email before the @: an email
                    // whose local part is abc gives b_abc.
                    request.setGoogleUser("b_" +
                            account.getEmail().split("@")[0]);
                    request.setPassword(user.getPassword());
                    // The profile photo is optional; the temp profile field stays unset when the
                    // account has none.
                    if (account.getPhotoUrl() != null) {
                        request.setTempProfile(account.getPhotoUrl().toString());
                    }
                    showProggres();
                    RequestSender.convertToGoogle(request, ConvertToGoogleResponse.class, RecordsFragment.this);

                }
            }
        });
    }

    @Override
    public void response(ServerConfig.Endpoint endpoint, Object responseData, TokenHolder tokenHolder) {
        // Replies that arrive after the view is destroyed are dropped, since every view field
        // would then refer to views no longer on screen.
        if (getView() == null) {
            return;
        }
        switch (endpoint) {
            // Statistics reply: it is cached as JSON for the next onViewCreated, then the title
            // and the statistics card are updated.
            case DOTRECORDS:
                dismissDialog();
                if (responseData != null) {
                    DotsRecords response = (DotsRecords) responseData;
                    try {
                        SharedPreferences shared = getActivity().getSharedPreferences("scoredot", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        String json = CommonUtils.toJson(response);
                        editor.putString("scoredot", json);
                        // commit writes to disk before returning, unlike apply.
                        editor.commit();
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    if (response.getExtraString() != null) {
                        txtTabText.setText(getExtraString(R.string.bestdotplay24, response.getExtraString2(), response.getRank()));
                    }
                    loadData(response);

                }
                break;
            // Each list reply is applied only if its own tab is still checked, so a late reply for
            // a tab the user has left does not replace the list now shown.
            case DOTBEST24:
                dismissDialog();
                if (responseData != null) {
                    DotsRecords result = (DotsRecords) responseData;
                    if (btnRecords.isChecked()) {
                        loadResult(result);
                        if (result.getExtraString() != null) {
                            txtTabText.setText(getExtraString(R.string.bestdotplay24, result.getExtraString2(), result.getRank()));
                        }
                    }
                } else {
                    // A null reply is treated as no data and shows the no-info text.
                    txtNoInfo.setVisibility(View.VISIBLE);
                }
                break;
            case CURRENTLIG:
                dismissDialog();
                if (responseData != null) {
                    DotsRecords result = (DotsRecords) responseData;
                    if (btnCurLig.isChecked()) {
                        loadResult(result);
                        if (result.getExtraString() != null) {
                            txtTabText.setText(getExtraString(R.string.bestCurentLig, result.getExtraString2(), result.getRank()));
                        }
                    }
                } else {
                    txtNoInfo.setVisibility(View.VISIBLE);
                }
                break;
            case OLDLIG:
                dismissDialog();
                if (responseData != null) {
                    DotsRecords result = (DotsRecords) responseData;
                    if (btnPervLig.isChecked()) {
                        loadResult(result);
                        if (result.getExtraString() != null) {
                            txtTabText.setText(getExtraString(R.string.ligPervios, result.getExtraString2(), result.getRank()));
                        }
                    }
                } else {
                    txtNoInfo.setVisibility(View.VISIBLE);
                }
                break;
            // A failed conversion signs out of Google, so the next attempt shows the account
            // chooser again; an existing account and other failures get different messages.
            case CONVERT_TO_GOOGLE:
                dismissDialog();
                if (responseData != null) {
                    ConvertToGoogleResponse result = (ConvertToGoogleResponse) responseData;
                    if (result.isResult() && result.getUser() != null) {
                        // The saved user is replaced before the restart so the relaunched activity
                        // reads the converted account.
                        UserSession.saveUser(getActivity(), result.getUser());
                        CommonUtils.showToast(getActivity(), getString(R.string.saveAccount));
                        restartApp();
                    } else {
                        mGoogleSignInClient.signOut();
                        if (result.isOldAccount()) {
                            CommonUtils.showToast(getActivity(), getString(R.string.oldAccount));
                        } else {
                            CommonUtils.showToast(getActivity(), getString(R.string.failConvert));
                        }
                    }
                }
                break;
        }
    }

    // Relaunches the current activity after a delay so the saved account is used
    private void restartApp() {

        // The progress dialog stays up for the 5000 ms delay before the relaunch.
        showProggres();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // A fragment no longer attached has no activity to relaunch; the saved account is
                // read on the next start.
                if (!isAdded())
                    return;
                // The activity is relaunched with the intent it was started with, after finishing
                // the current instance.
                Intent mStartActivity = getActivity().getIntent();
                getActivity().finish();
                startActivity(mStartActivity);
            }
        }, 5000);
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Creates and shows a new untitled dialog with a transparent background each call, replacing
     * the dialog field, so each show call should be paired with a dismissDialog.
     */
    void showProggres() {
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = layoutInflaterAndroid.inflate(R.layout.dialog_progress, null, false);
        dialog = new Dialog(getActivity(), R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void setSetting(String languageCode) {
        CommonUtils.setAppLanguage(getActivity(), languageCode);
    }
}
