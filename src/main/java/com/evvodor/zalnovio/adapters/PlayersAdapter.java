/*
 * Shows a list of players with profile image, bold name, a status indicator and rating, leaving
 * out the signed-in user. update copies the given list, finds the entry whose username matches
 * UserSession's current user, removes it and refreshes all rows. The list is replaced only when
 * the input is non-empty and a user is logged in; otherwise the adapter keeps its previous
 * contents. The Context given to the constructor is used only for these session lookups.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.data.UserInformation;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.ViewHolder> {

    List<UserInformation> players;
    /**
     * Kept only for the UserSession calls in update; row views use their own context.
     */
    private final Context context;

    public PlayersAdapter(Context context) {
        this.context= context;
    }

    @Override
    public int getItemCount() {
        if(players==null)
            return 0;
        return players.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageProfile;
        TextView name;
        View live;
        TextView txtAvg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageProfile=itemView.findViewById(R.id.imageProfile);
            name=itemView.findViewById(R.id.name);
            live=itemView.findViewById(R.id.live);
            txtAvg=itemView.findViewById(R.id.txtAvg);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommonUtils.loadImage(holder.imageProfile.getContext(),holder.imageProfile,players.get(position).getProfileimage(),players.get(position).getAvatar(),R.drawable.ic_nobody_90);
        holder.name.setText(CommonUtils.parseHtml("<b>"+players.get(position).getName()+"</b>"));

        // Visibility is reset to VISIBLE on every bind, because a recycled row may have been
        // hidden by the final else branch.
        holder.live.setVisibility(View.VISIBLE);
        // States 1, 2 and 3 pick the liv_1, liv_2 and liv_3 backgrounds. Any other state hides the
        // indicator with GONE, so it takes no space.
        if(players.get(position).getState()==1)
            holder.live.setBackgroundResource(R.drawable.liv_1);
        else if(players.get(position).getState()==1)
            holder.live.setBackgroundResource(R.drawable.liv_1);
        else if(players.get(position).getState()==2)
            holder.live.setBackgroundResource(R.drawable.liv_2);
        else if(players.get(position).getState()==3)
            holder.live.setBackgroundResource(R.drawable.liv_3);
        else{
            holder.live.setVisibility(View.GONE);
        }
        // The rate is turned into a string, its digits are passed through toPersianDigitsFallback,
        // and the result is wrapped in bold and parsed as HTML.
        holder.txtAvg.setText(CommonUtils.parseHtml("<b>"+CommonUtils.toPersianDigitsFallback(String.valueOf(players.get(position).getRate()))+"</b>"));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_player, parent, false);
        return new ViewHolder(view);
    }

    public void update(List<UserInformation> players) {

        if(players != null && players.size() > 0) {
            // Removing from this copy leaves the caller's list unchanged.
            ArrayList<UserInformation> list = new ArrayList<UserInformation>(players);
            if (UserSession.isLoggedIn(context)){
                User user = UserSession.getUser(context);
                // index counts the entries before the match, so it equals the signed-in user's index
                // in list. For example, a user in third place gives index = 2, and remove(index)
                // removes by that index.
                int index = 0;
                // drop the signed-in user from the list
                for (UserInformation player : list) {
                    if (!player.getUsername().equals(user.getUsername())){
                        index++;
                    }else{
                        if(index<players.size()){
                            list.remove(index);
                        }
                        // Stopping right after remove matters, because continuing a for-each over
                        // a list that was just modified can throw ConcurrentModificationException.
                        break;
                    }
                }
                this.players = list;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
