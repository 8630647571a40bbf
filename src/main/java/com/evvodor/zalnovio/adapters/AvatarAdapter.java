/*
 * Provides the horizontal avatar picker used on signup. The constructor looks up 18 drawables
 * named "a1" to "a18" by name. Tapping a card stores its adapter position as the selection and
 * redraws every row, so only that card is highlighted. The position stays -1 until a card is
 * tapped or setSelected is called.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.ViewHolder> implements
		View.OnClickListener {

	List<Integer> avaters;
	/**
	 * Adapter position of the chosen avatar; -1 means none, and the signup screen adds 1 before
	 * sending it.
	 */
	private int selected = -1;
	private Context context;

	public AvatarAdapter(Context context) {
		this.context = context;
		avaters = new ArrayList<>();
		// Resources.getIdentifier returns 0 when no drawable has the name, so the list always
		// holds 18 entries.
		for (int i = 1; i <= 18; i++) {
			int imgid = context.getResources()
					.getIdentifier("a" + i, "drawable", context.getPackageName());
			avaters.add(imgid);
		}

	}

	@Override
	public int getItemCount() {
		if (avaters == null) {
			return 0;
		}
		return avaters.size();
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// The tag is the position set in onBindViewHolder; a full redraw is used so the
			// previously highlighted card loses its colour too.
			selected = (int) v.getTag();
			notifyDataSetChanged();
		}
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		int id = avaters.get(position);
		holder.image.setImageResource(id);
		holder.card.setTag(position);
		// The chosen card uses red_google and all others use cardUser, so a recycled view never
		// keeps a stale highlight.
		if (position == selected) {
			holder.card.setBackgroundColor(ContextCompat.getColor(context, R.color.red_google));
		} else {
			holder.card.setBackgroundColor(ContextCompat.getColor(context, R.color.cardUser));
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		CardView card;
		ImageView image;

		public ViewHolder(View view) {
			super(view);
			card = (CardView) view.findViewById(R.id.card);
			image = (ImageView) view.findViewById(R.id.image);
			// All cards share the adapter as listener and are told apart only by their position
			// tags.
			card.setOnClickListener(AvatarAdapter.this);
		}
	}

}
