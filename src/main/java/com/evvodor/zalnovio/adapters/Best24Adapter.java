/*
 * Binds a list of DotsRecords.DozRecords into item_playing rows. Each row shows a profile image or
 * avatar (with a fallback drawable), a bold name, the username, a flag built from the country code
 * and the grade. update swaps in the list and redraws, and clear empties the list in place.
 */
package com.evvodor.zalnovio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.model.DotsRecords;

import java.util.List;

public class Best24Adapter extends RecyclerView.Adapter<Best24Adapter.ViewHolder> {

	/**
	 * Null until update is called; getItemCount then reports 0.
	 */
	List<DotsRecords.DozRecords> best24s;

	/**
	 * Empties the very list given to update, so the caller's list is emptied as well.
	 */
	public void clear() {
		if (best24s != null) {
			best24s.clear();
			notifyDataSetChanged();
		}

	}

	@Override
	public int getItemCount() {
		if (best24s == null) {
			return 0;
		}
		return best24s.size();
	}

	/**
	 * Keeps the caller's list by reference, without copying it.
	 */
	public void update(List<DotsRecords.DozRecords> best24s) {
		this.best24s = best24s;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Passes both the profile image and the avatar to loadImage along with ic_nobody_60 as the
		// fallback.
		CommonUtils.loadImage(holder.imgUser.getContext(), holder.imgUser,
				best24s.get(position).getProfileimage(),
				best24s.get(position).getAvatar(),
				R.drawable.ic_nobody_60);
		holder.txtName.setText(CommonUtils.parseHtml("<b>" + best24s.get(position).getName() + "</b>"));
		holder.txtUserName.setText(best24s.get(position).getUsername());
		holder.txtFlag.setText(CommonUtils.countryCodeToFlag(best24s.get(position).getCountry()));
		if (best24s.get(position) != null) {
			// The grade is turned into a string, passed through toPersianDigitsFallback and shown
			// in bold.
			holder.txtScore.setText(CommonUtils.parseHtml("<b>" +
					CommonUtils.toPersianDigitsFallback(String.valueOf(best24s.get(position).getGrade())) + "</b>"));
		} else {
			holder.txtScore.setText("");
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playing, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView txtName, txtPoint, txtUserName;
		ImageView imgUser;
		TextView txtScore, txtFlag;

		public ViewHolder(View view) {
			super(view);
			txtName = (TextView) view.findViewById(R.id.txtName);
			txtPoint = (TextView) view.findViewById(R.id.txtPoint);
			imgUser = (ImageView) view.findViewById(R.id.imgUser);
			txtScore = (TextView) view.findViewById(R.id.txtScore);
			txtUserName = (TextView) view.findViewById(R.id.txtUserName);
			txtFlag = (TextView) view.findViewById(R.id.txtFlag);

		}
	}

}
