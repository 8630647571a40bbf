/*
 * Shows the fixed set of strings from R.array.chats as tappable rows. Each row's text view is
 * tagged with its position. A tap reports that position to the OnItemClickListener, which lets the
 * listener index back into the same array.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;

public class DefaultChatAdapter extends RecyclerView.Adapter<DefaultChatAdapter.DefaultChatViewHolder> {
	/**
	 * Loaded once in the constructor, so the row count never changes.
	 */
	private final String[] chats;
	private final Context context;
	private OnItemClickListener onItemClick;

	public DefaultChatAdapter(Context context) {
		this.context = context;
		chats = context.getResources().getStringArray(R.array.chats);
	}

	@Override
	public int getItemCount() {
		return chats.length;
	}

	public OnItemClickListener getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(OnItemClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

	@Override
	public void onBindViewHolder(final DefaultChatViewHolder holder, int position) {
		// The tag is set again on every bind, so a recycled view reports its current position.
		holder.getText().setTag(position);
		holder.getText().setText(chats[position]);
	}

	@Override
	public DefaultChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_def, parent, false);
		return new DefaultChatViewHolder(view);
	}

	class DefaultChatViewHolder extends RecyclerView.ViewHolder {

		private TextView text;

		public TextView getText() {
			return text;
		}

		public DefaultChatViewHolder(View view) {
			super(view);
			this.text = (TextView) view.findViewById(R.id.txtChat);
			this.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap is dropped when no listener is set or the view has no tag.
					if (onItemClick != null && v.getTag() != null) {
						int position = (int) v.getTag();
						onItemClick.onItemSelected(position);
					}
				}
			});
		}
	}

	public interface OnItemClickListener {
		void onItemSelected(int position);
	}

}
