/*
 * Shows a username input with autocomplete suggestions drawn from strings read through
 * CommonUtils.getStoredStrings. OK hands the typed text to the listener and closes the popup,
 * while the other button only closes it. A new Dialog is built on every show().
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.StringFilterAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.controls.HAutoCompleteTextView;

public class UsernameSearchDialog {

    private volatile Dialog dialog;

    public interface OnUserSelectListener {
        void userSelect(String username);
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void show(final Activity activity, final OnUserSelectListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_username_search, null, false);
        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final HAutoCompleteTextView editUsername = dialogView.findViewById(R.id.editUserName);

        // Suggestions are read from the stored strings each time the popup opens, and the
        // autocomplete field is backed by an adapter over them.
        java.util.ArrayList<String> users = CommonUtils.getStoredStrings(activity);
        StringFilterAdapter stringFilterAdapter = new StringFilterAdapter(activity, R.layout.item_auto_serial, users);
        editUsername.setAdapter(stringFilterAdapter);

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancle = dialogView.findViewById(R.id.btnCancle);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is passed as typed, with no trimming or empty check, and the popup
                // closes even when no listener is set.
                if (listener != null)
                    listener.userSelect(editUsername.getText().toString());

                dismiss();
            }
        });

        dialog.setContentView(dialogView);
        // Forced left-to-right on API 17 and up, where setLayoutDirection exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        dialog.show();
    }
}
