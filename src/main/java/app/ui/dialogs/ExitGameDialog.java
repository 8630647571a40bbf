/*
 * Shows a confirmation popup with a caller-supplied message: OK closes it and then runs the
 * listener, while the other button just closes it. Touches outside the popup do not close it.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvodor.zalnovio.R;

public class ExitGameDialog {
    /**
     * Set on each show(); dismiss() relies on a prior show().
     */
    private volatile Dialog dialog;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void show(Activity activity, String alertText, final OnConfirmListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_exitgame, null, false);
        dialog = new Dialog(activity, R.style.DialogAnimation);
        // An outside tap leaves it open, so the user has to pick a button (or use back, which
        // keeps the Dialog default).
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialogView.findViewById(R.id.txtAlert)).setText(alertText);
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the callback, so the listener runs with the popup already
                // gone.
                dismiss();

                if (listener != null)
                    listener.onConfirm();
            }
        });
        dialogView.findViewById(R.id.buttonCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(dialogView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        dialog.show();
    }
}
