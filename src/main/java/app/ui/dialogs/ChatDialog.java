/*
 * Builds and shows the in-game chat popup. It holds a message list fed by a caller-owned
 * ChatAdapter, a text field with a send button, a sound toggle saved to preferences, and a
 * settings card that opens a report confirmation. The popup is built only on the first show();
 * later calls just show the same Dialog again, so the adapter, listener and reported user given
 * first stay in effect. Sent text and sound changes go out through ChatListener, while reporting
 * gathers the adapter's current messages and posts them itself with RequestSender.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.ChatAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.SendReportRequest;
import com.evvodor.zalnovio.common.response.ReciveChatMessage;

import app.network.RequestSender;
import app.network3.ServerConfig;
import app.network3.TokenHolder;
import session.UserSession;

import java.util.List;

public class ChatDialog {
    /**
     * Null until the first show(); isShowing() treats null as not showing, while dismiss() expects
     * it to be set.
     */
    private volatile Dialog dialog;
    /**
     * Kept so scrollToPosition() can move the list from outside; before the first show() that call
     * does nothing.
     */
    private RecyclerView chatList;
    /**
     * Captured on the first show() only, and read later when a report is sent.
     */
    private String reportedUser;

    private ToggleButton soundToggle;
    /**
     * Mirrors the toggle's checked state and the "chatSound" preference.
     */
    private Boolean soundEnabled;

    public interface ChatListener {
        void sendRealChat(String text);

        void enableSound(boolean enabled);
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public boolean isShowing() {
        if (dialog == null)
            return false;

        return dialog.isShowing();
    }

    public void scrollToPosition(int position) {
        if (chatList != null)
            chatList.scrollToPosition(position);
    }

    public void show(final Activity activity, final ChatAdapter adapter, final ChatListener listener, String reportedUser) {
        // This guard fixes the layout, listeners and reported user after the first call; passing a
        // different adapter or listener later has no effect.
        if (dialog == null) {
            this.reportedUser = reportedUser;

            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;

            // Header height starts as 150 on tablets or 140 otherwise, and is then scaled for the
            // screen density.
            int headerHeight = activity.getResources().getBoolean(R.bool.isTablet) ? 150 : 140;
            headerHeight = Math.round(CommonUtils.scaleByDensity(headerHeight, activity));
            // The list gets 70% of the screen height minus the header, multiplying before dividing
            // to keep integer precision. For example, a 2000 px screen with a scaled header of 420
            // px gives 2000*70/100 - 420 = 980 px.
            final int chatViewHeight = (height * 70 / 100) - headerHeight;

            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_mchat, null, false);
            ImageButton btnClose = dialogView.findViewById(R.id.btnCloseChat);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            Button sendTextChat = dialogView.findViewById(R.id.btnSendChat);
            soundToggle = dialogView.findViewById(R.id.chatSound);
            // Starts the toggle from the saved preference, so the choice carries over between
            // sessions of the popup.
            soundEnabled = PreferenceHelper.getBoolean(activity, "chatSound");
            soundToggle.setChecked(soundEnabled);
            soundToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the state after the click has flipped it, saves it, then tells the
                    // listener.
                    soundEnabled = soundToggle.isChecked();
                    PreferenceHelper.setBoolean(activity, "chatSound", soundEnabled);
                    if (listener != null)
                        listener.enableSound(soundEnabled);
                }
            });

            final TextView chatText = dialogView.findViewById(R.id.txtChatText);
            sendTextChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only when the text has non-blank content and fewer than 500
                    // characters, so 499 is the longest accepted. The raw, untrimmed text is what
                    // gets sent, and the field is cleared only when a send happens.
                    if (!chatText.getText().toString().trim().equals("") && chatText.getText().toString().length() < 500) {
                        listener.sendRealChat(chatText.getText().toString());
                        chatText.setText("");
                    }
                }
            });

            chatList = dialogView.findViewById(R.id.chatList);
            ViewGroup.LayoutParams layoutParams = chatList.getLayoutParams();
            layoutParams.height = chatViewHeight;
            chatList.setLayoutParams(layoutParams);
            chatList.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            // Stacking from the end keeps the newest messages at the bottom when the list is
            // shorter than the view.
            linearLayoutManager.setStackFromEnd(true);
            chatList.setLayoutManager(linearLayoutManager);

            dialogView.findViewById(R.id.cardSetting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new report confirmation is created on each tap; its callback runs only
                    // after the user confirms.
                    final SingleReportDialog singleReportDialog = new SingleReportDialog();
                    singleReportDialog.setCallback(new SingleReportDialog.OnReportListener() {
                        @Override
                        public void onReport() {
                            // Nothing is sent when no user is logged in or the adapter has no
                            // list; an empty list still sends an empty transcript.
                            if (UserSession.isLoggedIn(activity)) {
                                User currentUser = UserSession.getUser(activity);
                                // This local list shadows the chatList RecyclerView field inside
                                // the callback.
                                List<ReciveChatMessage> chatList = adapter.getChatList();
                                if (chatList != null) {
                                    // own messages are prefixed with "$", the other player's with "#"
                                    String reportChatText = "";
                                    for (ReciveChatMessage item : chatList) {
                                        if (currentUser.getUsername().equals(item.getUsername())) {
                                            reportChatText += "$" + item.getUsername() + ":";
                                        } else {
                                            reportChatText += "#" + item.getUsername() + ":";
                                        }

                                        // Each entry ends with a bar. For example, "hi" from the
                                        // current user "me" followed by "gg" from "foe" yields
                                        // "$me:hi|#foe:gg|".
                                        reportChatText += item.getChatText() + "|";
                                    }


                                    // The request carries the logged-in user's own credentials
                                    // along with the transcript and the reported user stored on
                                    // the first show().
                                    SendReportRequest report = new SendReportRequest();
                                    report.setUsername(currentUser.getUsername());
                                    report.setPassword(currentUser.getPassword());
                                    report.setChatText(reportChatText);
                                    report.setReportedUser(ChatDialog.this.reportedUser);

                                    RequestSender.sendReport(report, Boolean.class, new RequestSender.ResponseListener() {
                                        @Override
                                        public void response(ServerConfig.Endpoint endpoint, Object response, TokenHolder error) {
                                            // Any non-null error shows the connection-error toast;
                                            // the response value itself is not inspected.
                                            if (error == null) {
                                                CommonUtils.showToast(activity, activity.getString(R.string.reportSendSuccess));
                                            } else {
                                                CommonUtils.showToast(activity, activity.getString(R.string.errorConnection));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });

                    singleReportDialog.show(activity);
                }
            });

            dialog = new Dialog(activity, R.style.DialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Hides the soft keyboard whenever the popup closes; when nothing has focus, a
                    // throwaway View is used just to supply a window token.
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = activity.getCurrentFocus();
                    if (view == null) {
                        view = new View(activity);
                    }

                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
            // Outside taps do not close the chat.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Makes the window resize when the keyboard appears, so the content is shrunk rather
            // than covered.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setContentView(dialogView);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Runs on every call, reshowing the existing Dialog after the first.
        dialog.show();
    }
}
