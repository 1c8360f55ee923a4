/*
 * Shows Model_Weeks_Simple rows, each with its title and id in two text views, and narrows them by
 * a case-insensitive title search. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. The filter always searches allData and swaps its result into data. getCount, getItem
 * and getView all read data, so every call follows the last published filter result.
 */
package com.valbetor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valbetor.data.Model_Weeks_Simple;

import java.util.ArrayList;

/**
 * List adapter for week titles. data is the list on screen; allData is the full list the title
 * filter searches.
 */
public class Adapter_List_Weeks extends ArrayAdapter<Model_Weeks_Simple> {

    private int layoutResourceId;
    private Context context;
    private ArrayList<Model_Weeks_Simple> data;
    private ArrayList<Model_Weeks_Simple> allData;
    private ItemFilter filter = new ItemFilter();

    public Adapter_List_Weeks(Context context, int layoutResourceId, ArrayList<Model_Weeks_Simple> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        // Both fields start as the same list object. Only publishResults points data at another
        // list, so allData keeps every row for later searches.
        this.data = data;
        this.allData = data;
    }

    /**
     * Overridden so that the count and the items come from data, the filtered list, and not from
     * the list handed to super.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Model_Weeks_Simple getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        // A row is inflated only when there is none to recycle. The context must be an Activity,
        // or the cast used to reach its inflater throws.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.listitem_weeks_tv);
            holder.idTv = (TextView) row.findViewById(R.id.listitem_weeks_id_tv);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Model_Weeks_Simple item = data.get(position);
        holder.textView.setText(item.getTitle());
        holder.idTv.setText(String.valueOf(item.getId()));

        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The search is lower-cased, and so are the titles below, so "Week" matches "week 12".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // An empty search hands back allData itself, not a copy, so the full list returns.
            if (filterString.length() == 0) {
                results.values = allData;
                results.count = allData.size();
            } else {
                ArrayList<Model_Weeks_Simple> nlist = new ArrayList<>();
                for (Model_Weeks_Simple item : allData) {
                    if (item.getTitle().toLowerCase().contains(filterString)) {
                        nlist.add(item);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering. The result list replaces data, and the list view
            // redraws from it.
            data = (ArrayList<Model_Weeks_Simple>) results.values;
            notifyDataSetChanged();
        }

    }


    static class ViewHolder {
        TextView textView;
        TextView idTv;
    }

}
