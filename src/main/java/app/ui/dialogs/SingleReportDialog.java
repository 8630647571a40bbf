/*
 * Shows a confirmation popup for sending a report: the send button closes it and then calls the
 * callback given through setCallback(), while the cancel button only closes it. setCallback() has
 * to be called before the user taps send, since that tap invokes the callback directly.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.evvodor.zalnovio.R;

public class SingleReportDialog {
    private volatile Dialog dialog;
    /**
     * Stored by setCallback() and read when send is tapped.
     */
    private OnReportListener callback;

    public SingleReportDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public interface OnReportListener {
        public void onReport();
    }

    public void setCallback(OnReportListener callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_singlereport, null, false);
        dialog = new Dialog(activity, R.style.DialogAnimation);
        // Outside touches don't close it, so the user must pick send or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View btnSendReport = dialogView.findViewById(R.id.btnSendReport);
        btnSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is gone by the time the report callback runs.
                dismiss();
                callback.onReport();
            }
        });
        View btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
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
