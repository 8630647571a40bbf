/*
 * Shows a modal prompt for an incoming message. It names the other participant and loads their
 * picture, then offers accept, reject and block. Each button dismisses the dialog first and then
 * calls the matching method on the optional listener. dialog is assigned only in show(), so
 * dismissDialog must not run before show().
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.FcmMessage;
import com.evvodor.zalnovio.common.data.User;
import session.UserSession;

public class AcceptDialog {
    private volatile Dialog dialog;
    private final FcmMessage message;

    public AcceptDialog(FcmMessage message) {
        this.message = message;
    }

    public void dismissDialog() {
        dialog.dismiss();
        dialog.cancel();

    }

    public void show(Activity act, final AcceptDialogListener listener) {
        LayoutInflater inflater = act.getLayoutInflater();
        // The layout is inflated with no parent, and setContentView attaches it later.
        View dialogView = inflater.inflate(R.layout.dialog_accept, null, false);
        dialog = new Dialog(act, R.style.DialogAnimation);
        // Tapping outside does not close the prompt, but the back key still cancels it by default.
        // In that case no listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before setContentView, which is called
        // further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtName = (TextView) dialogView.findViewById(R.id.name);
        ImageView img = (ImageView) dialogView.findViewById(R.id.image);
        // If nobody is logged in, the name and image keep whatever the layout defines.
        if (UserSession.isLoggedIn(act)) {
            User me = UserSession.getUser(act);
            // show the first participant who is not the current user
            for (String key : message.getAvatars().keySet()) {
                if (!key.equals(me.getUsername()))  {
                    // Every avatar key that is not the current user's must also exist in the
                    // scores map, or getName() is called on null.
                    String name = message.getScores().get(key).getName();
                    txtName.setText(CommonUtils.parseHtml(act.getString(R.string.userinfo) + " : <b>" + name + "</b>"));
                    String avatar = message.getAvatars().get(key);
                    String profileImage = message.getProfileimages().get(key);
                    CommonUtils.loadImage(act, img, profileImage, avatar, R.drawable.ic_player_90);

                    // Only the first matching key is shown. Which key comes first depends on the
                    // iteration order of the map that getAvatars returns.
                    break;
                }
            }
        }
        dialogView.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });
        dialogView.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onReject();
                }
            }
        });
        dialogView.findViewById(R.id.buttonBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onBlock();
                }
            }
        });
        ((TextView) dialogView.findViewById(R.id.txtAlertCoinsDesc)).setText(CommonUtils.parseHtml("<b>" + act.getString(R.string.accptDesc1_coins) + "</b>"));
        dialog.setContentView(dialogView);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        dialog.show();

    }

    public interface AcceptDialogListener {
        void onReject();

        void onAccept();

        void onBlock();
    }
}
