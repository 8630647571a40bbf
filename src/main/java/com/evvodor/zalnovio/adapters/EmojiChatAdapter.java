/*
 * Shows emoji images named by a list of strings. Each bound row loads the asset "emoji/<name>.png"
 * and tags the image with its position. A tap reports both the name and the position to the
 * OnEmojiClickListener, if one is set.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;

import java.io.InputStream;
import java.util.List;

public class EmojiChatAdapter extends RecyclerView.Adapter<EmojiChatAdapter.EmojiViewHolder> {
	/**
	 * Stored by reference; a null list gives 0 rows.
	 */
	private List<String> items;
	private final Context context;
	private OnEmojiClickListener onItemClick;

	public EmojiChatAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	public OnEmojiClickListener getOnItemClick() {
		return onItemClick;
	}

	public void setOnItemClick(OnEmojiClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

	@Override
	public void onBindViewHolder(final EmojiViewHolder holder, int position) {
		holder.getImage().setTag(position);
		// A name such as "smile" opens "emoji/smile.png"; try-with-resources closes the stream. If
		// the asset cannot be read, the error is printed and the image is not replaced, so a
		// recycled view keeps its earlier drawable.
		try (InputStream in = context.getAssets().open("emoji/" + items.get(position) + ".png")) {
			Drawable d = Drawable.createFromStream(in, null);
			holder.getImage().setImageDrawable(d);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_emoji, parent, false);
		return new EmojiViewHolder(view);
	}

	class EmojiViewHolder extends RecyclerView.ViewHolder {

		private ImageView image;

		public ImageView getImage() {
			return image;
		}

		public EmojiViewHolder(View view) {
			super(view);
			this.image = (ImageView) view.findViewById(R.id.imgEmoji);
			this.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClick != null && v.getTag() != null) {
						int position = (int) v.getTag();
						// The name is looked up by the tagged position, so it comes from the list
						// as it is at tap time.
						onItemClick.onEmojiSelected(items.get(position), position);
					}
				}
			});
		}
	}

	/**
	 * Receives both the emoji name and its row position.
	 */
	public interface OnEmojiClickListener {
		void onEmojiSelected(String name, int position);
	}

}
