/*
 * Lists blocked users in item_block rows with an image, a bold name, the username and an unblock
 * button. onBindViewHolder tags each button with the row's username. Clicks on that button pass
 * the username to the listener set by setDeBlockClick. Card clicks go through the same onClick but
 * are ignored there.
 */
package com.evvodor.zalnovio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.UserInformation;

import java.util.List;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.ViewHolder> implements View.OnClickListener {
	/**
	 * Receives the username of the row whose unblock button was pressed.
	 */
	public interface OnDeBlockListener {
		void deBlockUser(String username);
	}

	/**
	 * Null until update is called, which gives 0 rows.
	 */
	List<UserInformation> blockes;

	private BlockListAdapter.OnDeBlockListener deBlockClick;

	public BlockListAdapter.OnDeBlockListener getDeBlockClick() {
		return deBlockClick;
	}

	@Override
	public int getItemCount() {
		if (blockes == null) {
			return 0;
		}
		return blockes.size();
	}

	@Override
	public void onClick(View v) {
		// Card and button share this listener; only a click on the deBlock button with a tag
		// reaches the callback.
		if (v.getTag() != null && v.getId() == R.id.deBlock) {
			String username = v.getTag().toString();
			deBlockClick.deBlockUser(username);
		}
	}

	public void setDeBlockClick(BlockListAdapter.OnDeBlockListener click) {
		this.deBlockClick = click;
	}

	/**
	 * Keeps the caller's list by reference and redraws every row.
	 */
	public void update(List<UserInformation> blockes) {
		this.blockes = blockes;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.txtUsername.setText(blockes.get(position).getUsername());
		CommonUtils.loadImage(holder.imgUser.getContext(), holder.imgUser,
				blockes.get(position).getProfileimage(),
				blockes.get(position).getAvatar(),
				R.drawable.ic_nobody_60);
		holder.txtName.setText(CommonUtils.parseHtml("<b>" + blockes.get(position).getName() + "</b>"));
		// onClick reads back the username stored here.
		holder.deBlock.setTag(blockes.get(position).getUsername());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView txtName, txtUsername;
		ImageView imgUser;
		Button deBlock;
		CardView cardView;

		public ViewHolder(View view) {
			super(view);
			cardView = (CardView) view.findViewById(R.id.card);
			txtName = (TextView) view.findViewById(R.id.txtName);
			txtUsername = (TextView) view.findViewById(R.id.txtUsername);
			imgUser = (ImageView) view.findViewById(R.id.imgUser);
			cardView.setOnClickListener(BlockListAdapter.this);
			deBlock = (Button) view.findViewById(R.id.deBlock);
			deBlock.setOnClickListener(BlockListAdapter.this);
		}
	}

}
