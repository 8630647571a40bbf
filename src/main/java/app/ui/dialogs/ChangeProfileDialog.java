/*
 * Lets the user edit their display name and choose an avatar from a horizontal list. The dialog is
 * pre-filled from UserInformation. On OK, it checks the input and hands the name and a 1-based
 * avatar id to the listener before closing. If the stored profile image is a web address, avatar
 * choice becomes optional and the id sent is -1.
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
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.AvatarAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.UserInformation;

public class ChangeProfileDialog {

    private volatile Dialog dialog;
    private ProfileChangeListener listener;
    /**
     * Once show() sets this to true, it stays true for later show() calls on the same instance.
     */
    private boolean profileImageFromUrl = false;

    public void dismissDialog() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void setListener(ProfileChangeListener listener) {
        this.listener = listener;
    }

    public void show(final Activity activity, final UserInformation userInfo) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_change_profile, null, false);
        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText editUserName = (EditText) dialogView.findViewById(R.id.editUserName);
        // getName() must not be null here.
        editUserName.setText(userInfo.getName().trim());
        if (userInfo.getProfileimage() != null && userInfo.getProfileimage().trim().toLowerCase().startsWith("http")) {
            dialogView.findViewById(R.id.layNoImage).setVisibility(View.GONE);
            profileImageFromUrl = true;
        }
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.avatorRec);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final AvatarAdapter adapter = new AvatarAdapter(activity);
        recyclerView.setAdapter(adapter);

        if (userInfo.getAvatar() != null) {
            try {
                final int index = Integer.parseInt(userInfo.getAvatar());
                if (index > 0) {
                    // Stored avatars are 1-based and adapter positions are 0-based. For example,
                    // "3" selects and scrolls to position 2, while "0" or a negative value selects
                    // nothing.
                    adapter.setSelected(index - 1);
                    // Posting the scroll delays it until the view has been laid out, after show().
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.scrollToPositionWithOffset(index - 1, 0);
                        }
                    });

                }
            } catch (NumberFormatException ex) {
                // A non-numeric avatar just leaves nothing selected.
                ex.printStackTrace();
            }
        }
        Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);
        Button btnCancle = (Button) dialogView.findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only name keeps the dialog open with a toast.
                if (editUserName.getText().toString().trim().equals("")) {
                    CommonUtils.showToast(activity, activity.getString(R.string.notNameEnterd));
                    return;
                }
                // Without a web image, the user must pick an avatar, since getSelected() is below
                // 0 when nothing is selected.
                if (!profileImageFromUrl && adapter.getSelected() < 0) {
                    CommonUtils.showToast(activity, activity.getString(R.string.notAvatarEnterd));
                    return;
                }
                int avatarId = -1;
                if (!profileImageFromUrl) {
                    // Converts back to 1-based. Position 0 becomes id 1.
                    avatarId=adapter.getSelected() + 1;
                }
                if (listener != null) {
                    // The listener runs before the dialog closes. Cancel closes it without calling
                    // the listener.
                    listener.changeNameAndAvatar(editUserName.getText().toString().trim(), avatarId);
                }
                dismissDialog();
            }
        });


        dialog.setContentView(dialogView);
        // Forced left-to-right only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        dialog.show();
    }

    public interface ProfileChangeListener {
        void changeNameAndAvatar(String name, int avatarId);
    }
}
