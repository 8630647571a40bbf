/*
 * Shows a list of UserInformation entries as friend cards and routes button taps to a
 * FriendActionListener. update stores the list and refreshes all rows. onCreateViewHolder inflates
 * item_friends, and the ViewHolder registers the adapter itself as click listener on the card,
 * play and trash views. onBindViewHolder writes each friend's username as the tag of the play and
 * trash buttons, and onClick reads that tag back to call deFriend or play with that username. The
 * listener must be set through setDeligate before any button is tapped.
 */
package com.evvodor.zalnovio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.UserInformation;

import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference as passed to update; it is null until then, which getItemCount reports as
     * zero rows.
     */
    List<UserInformation> friends;

    private FriendActionListener deligate;
    @Override
    public int getItemCount() {
        if(friends==null)
            return 0;
        return friends.size();
    }

    public FriendActionListener getDeligate() {
        return deligate;
    }

    @Override
    public void onClick(View v) {
        // Only play and trash get a tag in onBindViewHolder, so a tap on the card, which is never
        // tagged, ends here.
        if(v.getTag()==null)
            return;
        if(v.getId()==R.id.trash)
        {
            // The tag holds the username set during binding, so the callback gets the row's
            // username without looking up a position.
            String username=v.getTag().toString();
            deligate.deFriend(username);
        }
        else if(v.getId()==R.id.play)
        {
            String username=v.getTag().toString();
            deligate.play(username);
        }
    }



    public void setDeligate(FriendActionListener deligate) {
        this.deligate = deligate;
    }

    public void update(List<UserInformation> friends){
        this.friends=friends;
        // Rebinds every row, because the adapter is not told which entries changed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgUser;
        TextView txtName,txtUsername;
        Button play;
        CardView cardView;
        ImageButton trash;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.card);
            txtName=itemView.findViewById(R.id.txtName);
            txtUsername=itemView.findViewById(R.id.txtUsername);
            imgUser=itemView.findViewById(R.id.imgUser);
            play=itemView.findViewById(R.id.play);
            trash=itemView.findViewById(R.id.trash);
            // One adapter instance is the listener for all rows, and onClick tells the views apart
            // by their id.
            cardView.setOnClickListener(FriendsListAdapter.this);
            play.setOnClickListener(FriendsListAdapter.this);
            trash.setOnClickListener(FriendsListAdapter.this);

        }
    }

    @Override
    public void onBindViewHolder(FriendsListAdapter.ViewHolder holder, int position) {
        holder.txtUsername.setText(friends.get(position).getUsername());
        CommonUtils.loadImage(holder.imgUser.getContext(), holder.imgUser, friends.get(position).getProfileimage(), friends.get(position).getAvatar(), R.drawable.ic_nobody_90);
        holder.txtName.setText(CommonUtils.parseHtml("<b>"+friends.get(position).getName()+"</b>"));
        holder.play.setTag(friends.get(position).getUsername());
        holder.trash.setTag(friends.get(position).getUsername());
    }

    public interface FriendActionListener{
        void deFriend(String username);
        void play(String username);
    }

    @Override
    public FriendsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friends, parent, false);
        return new ViewHolder(view);
    }
}
