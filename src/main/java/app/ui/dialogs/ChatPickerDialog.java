/*
 * Shows a two-column grid of preset chat entries from DefaultChatAdapter, plus an optional button
 * that opens the full chat. Picking an entry reports its position and closes the popup, and the
 * chat button calls showChat() before closing it. Each show() builds a new Dialog, replacing the
 * one that dismiss() acts on.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.DefaultChatAdapter;

public class ChatPickerDialog {

    /**
     * Replaced on each show(); dismiss() needs at least one show() first.
     */
    private volatile Dialog dialog;
    private RecyclerView recyclerView;

    public interface OnChatSelectListener {
        public void select(int index);

        public void showChat();
    }

    public void dismiss() {
        dialog.dismiss();
        dialog.cancel();
    }

    public void show(Activity activity, boolean chatActive, final OnChatSelectListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_chat, null, false);


        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);

        DefaultChatAdapter adapter = new DefaultChatAdapter(activity);
        adapter.setOnItemClick(new DefaultChatAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // The listener is told before the popup closes; with a null listener the tap only
                // closes it.
                if (listener != null)
                    listener.select(position);

                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);

        dialogView.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button chatBtn = dialogView.findViewById(R.id.btnChat);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.showChat();

                dismiss();
            }
        });

        // When chat is inactive, the full-chat button is set to GONE, so it takes no space in the
        // layout rather than leaving a blank gap.
        if (chatActive) {
            chatBtn.setVisibility(View.VISIBLE);
        } else {
            chatBtn.setVisibility(View.GONE);
        }


        dialog = new Dialog(activity, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        // Forces left-to-right on API 17 and up, where setLayoutDirection exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        dialog.show();
    }
}
