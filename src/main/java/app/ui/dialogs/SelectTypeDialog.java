/*
 * Lets the player choose which side the CPU plays, using one two-state toggle for white and one
 * for black, where value 1 means CPU. Each toggle's change listener resets the other toggle to 0
 * when it moves to 1. The start button checks again before reporting the choice as two booleans
 * and closing the popup.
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
import com.evvodor.zalnovio.common.CommonUtils;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class SelectTypeDialog {
    private volatile Dialog dialog;

    public interface OnTypeSelectListener {
        void onSelect(boolean cpuWhite, boolean cpuBlack);
    }

    public SelectTypeDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();

    }

    public void show(final Activity activity, final OnTypeSelectListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_selecttype, null, false);


        final MultiStateToggleButton whiteToggle = dialogView.findViewById(R.id.mstbWhite);
        final MultiStateToggleButton blackToggle = dialogView.findViewById(R.id.mstbBlack);

        // only one side may be played by the CPU at a time
        whiteToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position == 1) {
                    blackToggle.setValue(0);
                }
            }
        });
        blackToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                if (position == 1) {
                    whiteToggle.setValue(0);
                }
            }
        });

        // Defaults to a human white side against a CPU black side, so pressing start right away
        // reports onSelect(false, true).
        whiteToggle.setValue(0);
        blackToggle.setValue(1);


        View startGame = dialogView.findViewById(R.id.stratGame);
        startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the button does nothing and the popup stays open.
                if (listener != null) {
                    // If both sides are on CPU, a toast is shown and the popup stays open for
                    // another choice.
                    if ((whiteToggle.getValue() == 1 && blackToggle.getValue() == 1)) {
                        CommonUtils.showToast(activity, activity.getString(R.string.notTwoCpu));
                    } else {
                        listener.onSelect(whiteToggle.getValue() == 1, blackToggle.getValue() == 1);
                        dismiss();
                    }
                }
            }
        });

        // A new Dialog is made per show(); dismiss() acts on the latest one.
        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        dialog.show();
    }
}
