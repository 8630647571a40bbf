/*
 * Shows chat messages in two layouts. getItemViewType compares each message's username with the
 * current user. Messages from the current user use item_chat_out2, and others use item_chat_in2.
 * Both layouts bind only the message text. Messages are only ever appended, through addChat and
 * addChats.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.response.ReciveChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

	public static final int INMESSAGE = 1;
	public static final int OUTMESSAGE = 2;
	/**
	 * Starts empty; nothing here removes messages.
	 */
	List<ReciveChatMessage> chatList = new ArrayList<>();

	private User currentUser;
	private final Context context;

	public ChatAdapter(Context context, User current) {
		this.currentUser = current;
		this.context = context;
	}

	public void addChat(ReciveChatMessage message) {
		chatList.add(message);
		// Each append redraws every row rather than only the new one.
		notifyDataSetChanged();
	}

	public void addChats(List<ReciveChatMessage> messages) {
		chatList.addAll(messages);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, so changes made through it skip the notify calls.
	 */
	public List<ReciveChatMessage> getChatList() {
		return chatList;
	}

	@Override
	public int getItemCount() {
		return chatList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The match uses equals and so is case-sensitive; a message whose username equals the
		// current user's gets OUTMESSAGE, and all others get INMESSAGE.
		if (chatList.get(position).getUsername().equals(currentUser.getUsername())) {
			return OUTMESSAGE;
		}
		return INMESSAGE;
	}

	@Override
	public void onBindViewHolder(ChatViewHolder holder, int position) {
		holder.getText().setText(chatList.get(position).getChatText());
	}

	@Override
	public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// getItemViewType only returns INMESSAGE or OUTMESSAGE, so one of the first two cases
		// always matches.
		switch (viewType) {
		case INMESSAGE:
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_chat_in2, parent, false);
			return new ChatViewHolder(view);
		case OUTMESSAGE:
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_chat_out2, parent, false);
			return new ChatViewHolder(view);
		default:
			return null;
		}
	}

	class ChatViewHolder extends RecyclerView.ViewHolder {

		private TextView text;

		public TextView getText() {
			return text;
		}

		public ChatViewHolder(View view) {
			super(view);
			text = (TextView) view.findViewById(R.id.txtChatText);
		}
	}
}
