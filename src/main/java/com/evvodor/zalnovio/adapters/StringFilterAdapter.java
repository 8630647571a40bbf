/*
 * Backs an ArrayAdapter of strings with case-insensitive prefix filtering. The constructor keeps
 * the given list as items, which is the same list ArrayAdapter shows, and keeps a clone as
 * allItems. The filter always searches allItems. publishResults then clears and refills the
 * adapter, which rewrites items, so getView reads the filtered strings.
 */
package com.evvodor.zalnovio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.evvodor.zalnovio.R;

import java.util.ArrayList;
import java.util.List;

public class StringFilterAdapter extends ArrayAdapter {

    private List allItems;
    private List items;
    private List filteredItems;
    private int layoutResId;

    public StringFilterAdapter(Context context, int layoutResId,
                               ArrayList<String> strings) {
        super(context, layoutResId, strings);
        this.items = strings;
        // The clone is the fixed source for every search; without it, each filter pass would only
        // see the previous pass's results.
        allItems =  (ArrayList<String>) strings.clone();
        filteredItems = new ArrayList<String>();
        this.layoutResId = layoutResId;
    }

    Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object value) {
            return (String)value;
        }

        @Override
        protected FilterResults performFiltering(CharSequence whatToSearchFor) {
            if (whatToSearchFor != null) {
                filteredItems = new ArrayList<String>();
                for (Object object : allItems) {
                    String str = (String)object;
                    // Matching compares lowercased prefixes, so the query "ab" keeps "Abcd" but
                    // not "cab".
                    if (str.toLowerCase().startsWith(whatToSearchFor.toString().toLowerCase())) {
                        filteredItems.add(str);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
                return filterResults;
            } else {
                // A null query returns empty results with count zero, which publishResults
                // ignores, so the list stays as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<String> filteredList = (ArrayList<String>)results.values;
            // Only a non-empty result replaces the list; a query that matches nothing leaves the
            // previous entries visible.
            if (results.count > 0) {
                clear();
                for (String c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : ((LayoutInflater)getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);

        String item = (String)items.get(position);
        if (item != null) {

            // The row layout must contain a TextView with id serialNameLabel; otherwise rows are
            // left without text.
            TextView itemView = (TextView) view.findViewById(R.id.serialNameLabel);
            if (itemView != null) {
                itemView.setText(item);
            }
        }
        return view;
    }
}
