/*
 * Shows a horizontally scrolling list of levels from LevelAdapter, laid out right to left.
 * Choosing a level passes it to the listener and closes the popup. Each show() makes a new Dialog
 * for dismiss() to act on.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.LevelAdapter;

public class SelectLevelDialog {
    private volatile Dialog dialog;

    public interface OnLevelSelectListener {
        void select(int level);
    }

    public SelectLevelDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void show(final Activity activity, final OnLevelSelectListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_selectlevel, null, false);

        // right-to-left level list; mirrored by rotation where layout direction is unsupported
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialogView.findViewById(R.id.mainLayout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            dialogView.findViewById(R.id.mainLayout).setRotationY(180);
        }

        RecyclerView list = dialogView.findViewById(R.id.winners);
        // Nested scrolling is turned off, so the horizontal list does not hand its scroll to a
        // scrolling parent.
        list.setNestedScrollingEnabled(false);

        LevelAdapter levelAdapter = new LevelAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // A horizontal orientation inside the right-to-left parent places the first level at the
        // right edge on API 17 and up.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(levelAdapter);
        levelAdapter.setSelectListiner(new LevelAdapter.LevelSelectListener() {
            @Override
            public void select(int level) {
                // The listener is called before closing; a null listener only closes the popup.
                if (listener != null)
                    listener.select(level);

                dismiss();
            }
        });


        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        // Only the window's decor is forced left-to-right; mainLayout keeps the right-to-left
        // direction set on it explicitly above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        dialog.show();
    }
}
