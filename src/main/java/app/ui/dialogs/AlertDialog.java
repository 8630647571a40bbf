/*
 * Shows a one-button message dialog. OK dismisses it, optionally finishes the calling activity,
 * and then notifies the listener, in that order. The listener is read when the button is clicked,
 * so setListener can be called before or after show(). dismissDialog relies on show() having
 * created the dialog.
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
import android.widget.TextView;

import com.evvodor.zalnovio.R;

public class AlertDialog {
    private volatile Dialog dialog;
    private AlertListener listener;

    public void dismissDialog() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public void show(final Activity act, String description, final boolean finishActivity) {
        LayoutInflater inflater = act.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert, null, false);
        dialog = new Dialog(act, R.style.DialogAnimation);
        // The user cannot close it by tapping outside, but the back key still cancels it by
        // default without calling onOk.
        dialog.setCanceledOnTouchOutside(false);
        // This must precede setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ((TextView) dialogView.findViewById(R.id.txtAlert)).setText(description);
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (finishActivity) {
                    act.finish();
                }
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        dialog.setContentView(dialogView);

        // Forced left-to-right only from API 17, where the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        dialog.show();

    }

    public interface AlertListener {
        void onOk();
    }
}
