/*
 * Lists Note entries, each row showing the note's time as text and its body in bold. update keeps
 * the caller's list by reference and refreshes all rows. clear empties that same list in place, so
 * the caller's list is emptied too; it does nothing when no list was ever given.
 */
package com.evvodor.zalnovio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.model.Note;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    List<Note> notes;

    public void clear(){
        if(notes!=null){
            notes.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if(notes==null)
            return 0;
        return notes.size();
    }

    public void update(List<Note> notes){
        this.notes=notes;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate,txtNote;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtNote=itemView.findViewById(R.id.txtNote);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        long time = notes.get(position).getTime();
        // The note's time goes through CommonUtils.formatTimeAgo, then toPersianDigitsFallback
        // rewrites the digits of that text before it is shown.
        String passedTime = CommonUtils.formatTimeAgo(time);
        passedTime = CommonUtils.toPersianDigitsFallback(passedTime);
            holder.txtDate.setText(passedTime);
        // The body is wrapped in bold tags and parsed as HTML, so markup inside the body is
        // rendered rather than shown literally.
        holder.txtNote.setText(CommonUtils.parseHtml("<b>"+notes.get(position).getBody()+"</b>"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note, parent, false);
        return new ViewHolder(view);
    }
}
