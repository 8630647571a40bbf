/*
 * Offers a choice between two languages. Clicking one saves its code through PreferenceHelper and
 * then applies it. Applying the language recreates the activity, closes this dialog, and notifies
 * the optional listener.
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
import com.evvodor.zalnovio.common.PreferenceHelper;

public class LanguageDialog {

    private volatile Dialog dialog;
    private LanguageChangeListener listener;

    /**
     * This relies on show() having created the dialog. The activity's recreation is requested
     * before the dialog is closed and before the listener runs.
     */
    void applyLanguage(Activity activity) {
        activity.recreate();
        dialog.cancel();
        dialog.dismiss();
        if (listener != null) {
            listener.changeLanguage();
        }
    }

    public void setListener(LanguageChangeListener listener) {
        this.listener = listener;
    }

    public void show(final Activity activity) {
        LayoutInflater mInflater = activity.getLayoutInflater();
        View mView = mInflater.inflate(R.layout.dialog_sel_language, null, false);
        View btnArabic = mView.findViewById(R.id.btnArabic);
        View btnFarsi = mView.findViewById(R.id.btnFarsi);
        btnFarsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setLanguage(activity, "fa");
                applyLanguage(activity);
            }
        });

        btnArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setLanguage(activity, "ar");
                applyLanguage(activity);
            }
        });
        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(mView);
        // Unlike the other dialogs, there is no API-level check before setLayoutDirection.
        dialog.getWindow().getDecorView()
                .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Tapping outside closes the dialog without saving or applying a language.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public interface LanguageChangeListener {
        void changeLanguage();
    }
}
