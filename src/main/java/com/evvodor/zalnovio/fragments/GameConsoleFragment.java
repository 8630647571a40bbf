/*
 * The fragment never keeps profile data of its own. Every read goes through the hosting
 * ZalnovioGameActivity's getProfileResponse, so the fragment only works inside that activity.
 * onViewCreated binds the views and the players list and then calls profileIsLoad. A name change
 * goes out through RequestSender, and a true reply edits the activity's UserInformation in place
 * and redraws it.
 */
package com.evvodor.zalnovio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.activities.ZalnovioGameActivity;
import com.evvodor.zalnovio.adapters.PlayersAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;
import com.evvodor.zalnovio.common.model.ChangeNameRequset;
import com.evvodor.zalnovio.common.model.ProfileResponse;

import java.util.List;

import app.network.RequestSender;
import app.ui.dialogs.ChangeProfileDialog;
import session.UserSession;

/**
 * Game tab: the player's profile (tap to change name and avatar), online and offline game,
 * friends, and the players seen lately.
 */
public class GameConsoleFragment extends Fragment implements View.OnClickListener, ChangeProfileDialog.ProfileChangeListener {
    private ImageView imgProfile;
    private TextView txtName;
    private TextView txtCoins;
    /**
     * Stays null until onViewCreated, which is why updatePlayes checks it.
     */
    private PlayersAdapter playersAdapter;

    /**
     * The arguments bundle is empty, because the fragment takes all its data from the activity.
     */
    public static GameConsoleFragment newInstance() {
        Bundle args = new Bundle();
        GameConsoleFragment fragment = new GameConsoleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_game_console, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        imgProfile = view.findViewById(R.id.imgProfile);
        txtName = view.findViewById(R.id.txtName);
        txtCoins = view.findViewById(R.id.txtCoins);
        imgProfile.setOnClickListener(this);
        view.findViewById(R.id.btnOnline).setOnClickListener(this);
        view.findViewById(R.id.btnOffline).setOnClickListener(this);
        view.findViewById(R.id.btnFriends).setOnClickListener(this);
        RecyclerView rcPlayers = view.findViewById(R.id.rcPlayers);
        rcPlayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        playersAdapter = new PlayersAdapter(getActivity());
        rcPlayers.setAdapter(playersAdapter);
        // The profile may have arrived before this tab was opened.
        profileIsLoad();
    }

    /**
     * Returns null while the activity has no profile yet, so callers must check the result. The
     * cast throws ClassCastException if the host is any other activity.
     */
    private UserInformation getInfo() {
        ProfileResponse profile = ((ZalnovioGameActivity) getActivity()).getProfileResponse();
        return profile == null ? null : profile.getInfo();
    }

    /**
     * Shows the profile the activity has loaded; nothing happens before it is loaded.
     */
    public void profileIsLoad() {
        // Before the view exists the text views are unset, and after it is destroyed they are
        // stale, so the method returns without touching them.
        if (getView() == null)
            return;
        ProfileResponse profile = ((ZalnovioGameActivity) getActivity()).getProfileResponse();
        if (profile == null)
            return;
        // A profile without info still refreshes the players list further down.
        UserInformation info = profile.getInfo();
        if (info != null) {
            // The name is wrapped in <b> tags and passed through CommonUtils.parseHtml, so it
            // shows in bold.
            txtName.setText(CommonUtils.parseHtml("<b>" + info.getName() + "</b>"));
            // The coin count is turned into a string by concatenating it with an empty string, so
            // 250 becomes "250". That string is passed to toPersianDigitsFallback, and the coins
            // label is appended after a space.
            txtCoins.setText(CommonUtils.toPersianDigitsFallback(info.getCoins() + "") + " " + getString(R.string.coins));
            // The profile image, the avatar and ic_nobody_90 are passed together, and
            // CommonUtils.loadImage decides which one shows.
            CommonUtils.loadImage(getActivity(), imgProfile, info.getProfileimage(), info.getAvatar(), R.drawable.ic_nobody_90);
        }
        // The last-played list is forwarded even when it is null, and PlayersAdapter.update
        // decides how to handle it.
        updatePlayes(profile.getLastplayed());
    }

    /**
     * Does nothing until onViewCreated has built the adapter.
     */
    public void updatePlayes(List<UserInformation> players) {
        if (playersAdapter != null)
            playersAdapter.update(players);
    }

    @Override
    public void onClick(View v) {
        // Both game buttons pass false as the second argument to their CommonUtils starters.
        if (v.getId() == R.id.btnOnline) {
            CommonUtils.startLevelGame(getActivity(), false);
        } else if (v.getId() == R.id.btnOffline) {
            CommonUtils.startOfflineGame(getActivity(), false);
        } else if (v.getId() == R.id.btnFriends) {
            CommonUtils.openFriendsList(getActivity());
        } else if (v.getId() == R.id.imgProfile && getInfo() != null) {
            ChangeProfileDialog dialog = new ChangeProfileDialog();
            dialog.setListener(this);
            dialog.show(getActivity(), getInfo());
        }
    }

    /**
     * Sends the new name and avatar (-1 keeps the profile image); a true reply updates the shown
     * profile.
     */
    @Override
    public void changeNameAndAvatar(String name, int avatarId) {
        // Without a saved user nothing is sent, and the dialog's change is dropped without any
        // message.
        if (!UserSession.isLoggedIn(getActivity()))
            return;
        // The credentials come from the saved session, not from the loaded profile.
        User user = UserSession.getUser(getActivity());
        ChangeNameRequset request = new ChangeNameRequset();
        request.setUsername(user.getUsername());
        request.setPassword(user.getPassword());
        request.setName(name);
        request.setAvatar(avatarId);
        // Boolean.class tells RequestSender how to parse the reply. The callback can run after the
        // view is gone, which is why the checks below are needed.
        RequestSender.changeName(request, Boolean.class, (endpoint, response, error) -> {
            // Boolean.TRUE.equals treats a null or false reply as failure without unboxing it.
            if (error == null && Boolean.TRUE.equals(response) && getView() != null && getInfo() != null) {
                // This edits the activity's UserInformation object in place, so later reads of the
                // profile see the new name without reloading it.
                getInfo().setName(name);
                // Only positive ids change the avatar, so -1 or 0 leaves the stored one as it was.
                // A new id is stored as its decimal string, so 7 becomes "7".
                if (avatarId > 0)
                    getInfo().setAvatar(String.valueOf(avatarId));
                // Redraws everything from the edited profile, including the players list.
                profileIsLoad();
            }
        });
    }
}
