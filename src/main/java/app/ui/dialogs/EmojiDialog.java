/*
 * Shows a four-column emoji grid built from the list given to the constructor, reusing the
 * dialog_chat layout with its chat button removed. When emojis are disabled, a notice appears and
 * taps are ignored, leaving the popup open. When they are enabled, a tap reports the emoji code
 * and position, then closes the popup. refreshAdapter() lets callers redraw the grid after the
 * list changes.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.EmojiChatAdapter;

import java.util.List;

public class EmojiDialog {
    private volatile Dialog dialog;
    private RecyclerView recyclerView;
    private EmojiChatAdapter adapter;
    /**
     * Handed to each new adapter that show() creates.
     */
    private final List emojis;

    public interface OnEmojiSelectListener {
        public void selectEmoji(String code, int position);
    }

    public EmojiDialog(List emojis) {
        this.emojis = emojis;
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    /**
     * Acts on the adapter from the latest show(); before any show() it does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void show(Activity activity, final boolean emojiEnabled, final OnEmojiSelectListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_chat, null, false);

        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);

        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);

        adapter = new EmojiChatAdapter(activity, emojis);
        if (!emojiEnabled)
            dialogView.findViewById(R.id.txtEmojiNotActive).setVisibility(View.VISIBLE);

        adapter.setOnItemClick(new EmojiChatAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiSelected(String code, int position) {
                // With emojis disabled, the tap is dropped and the popup stays open.
                if (emojiEnabled) {
                    if (listener != null)
                        listener.selectEmoji(code, position);

                    dismiss();
                }
            }
        });

        recyclerView.setAdapter(adapter);

        dialogView.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The shared layout's chat button has no role here, so it is removed.
        dialogView.findViewById(R.id.btnChat).setVisibility(View.GONE);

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
