/*
 * Displays the list from Level.getLevels as rows with an image, a reward text and a play control,
 * and reports which row's play control was tapped. The constructor loads the levels and builds two
 * lookup maps: one from a level's image id string to a drawable, one from its coins id string to a
 * string resource. onBindViewHolder resolves each row through those maps and tags the play view
 * with the row position. onClick unboxes that tag and passes it to the LevelSelectListener when
 * one is set.
 */
package com.evvodor.zalnovio.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.data.Level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> implements View.OnClickListener {

    LevelSelectListener selectListiner;

    public LevelSelectListener getSelectListiner() {
        return selectListiner;
    }

    public void setSelectListiner(LevelSelectListener selectListiner) {
        this.selectListiner = selectListiner;
    }

    /**
     * Keys are the coins id values a Level may return. Only three are mapped, and any other id
     * gives null and an empty reward text.
     */
    private Map<String, Integer> stringResources = new HashMap<>();
    private Map<String, Integer> imagesRsources  = new HashMap<>();

    List<Level> levels;
    public LevelAdapter() {
        levels= Level.getLevels();
        stringResources.put("riward1", R.string.riward1);
        stringResources.put("riward2", R.string.riward2);
        stringResources.put("riward3", R.string.riward3);


        imagesRsources.put("t1", R.drawable.t1);
        imagesRsources.put("t2", R.drawable.t2);
        imagesRsources.put("t3", R.drawable.t3);
    }

    @Override
    public int getItemCount() {
        if(levels==null)
            return 0;
        else
            return levels.size();
    }

    @Override
    public void onClick(View view) {
        if(view.getTag()!=null)
        {
            Integer position=(Integer)view.getTag();
            if(selectListiner!=null)
                selectListiner.select(position);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView reward;
        View play ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            reward = itemView.findViewById(R.id.riward);
            play = itemView.findViewById(R.id.play);
            play.setOnClickListener(LevelAdapter.this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.image.getContext();
        // A level whose image id is not in the map gets no setImageResource call, so the ImageView
        // keeps whatever it showed before.
        Integer imageRes  = imagesRsources.get(levels.get(position).getImageId());
        if (imageRes != null) {
            holder.image.setImageResource(imageRes);
        }


        Integer stringRes  = stringResources.get(levels.get(position).getCoinsId());
        if (stringRes != null) {
            holder.reward.setText(holder.reward.getContext().getString(stringRes));
        }
        else{
            // Cleared explicitly because rows are recycled; without it a reused row would keep the
            // previous level's reward text.
            holder.reward.setText("");
        }
        // The tag is the bind-time position boxed as an Integer, and onClick casts it back, so the
        // tag must stay an Integer. For example, the third row is tagged 2 and leads to select(2).
        holder.play.setTag(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_level, parent, false);
        //avoid rtl sup and handle on all versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // in Android 4.2 (API 17) and above
            view.findViewById(R.id.layOp).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else{
            view.findViewById(R.id.layOp).setRotationY(180);
        }
        return new ViewHolder(view);
    }

    public interface LevelSelectListener{
        void select(int level);
    }
}
