/*
 * Shows a searchable list of names as cards coloured by gender. Two references hold the data:
 * allData is the full list from the constructor, and data is the part now shown. Both start as the
 * same list. The one ItemFilter matches each name's text against the typed string and publishes
 * the matches into data. After that, counting, item lookup and row binding all use the filtered
 * list. Rows are reused, with a ViewHolder kept in each row's tag.
 */
package com.valbetor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valbetor.data.Model_Names;
import com.valbetor.data.Model_Names_Simple;
import com.valbetor.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_List_Names extends ArrayAdapter<Model_Names_Simple> {

    private int layoutResourceId;
    private Context context;
    /**
     * Points at the last filter result; every position lookup uses it.
     */
    private ArrayList<Model_Names_Simple> data;
    /**
     * Fixed at construction; filtering always starts from this full list.
     */
    private ArrayList<Model_Names_Simple> allData;

    private ItemFilter filter = new ItemFilter();

    public Adapter_List_Names(Context context, int layoutResourceId, ArrayList<Model_Names_Simple> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.allData = data;
    }

    @Override
    public int getCount() {
        // Returns the filtered size, so only matching names are listed.
        return data.size();
    }

    /**
     * Also reads data, so a position matches the row shown under the current filter.
     */
    @Override
    public Model_Names_Simple getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (row == null) {

            // The context must be an Activity, because its inflater builds the rows.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.card = (CardView) row.findViewById(R.id.listitem_card);
            holder.textView = (TextView) row.findViewById(R.id.listitem_names_tv);
            holder.idTv = (TextView) row.findViewById(R.id.listitem_names_id_tv);
            holder.listitem_names_fave_iv = (SquareImageView) row.findViewById(R.id.listitem_names_fave_iv);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Model_Names_Simple item = data.get(position);
        // Only BOY and GIRL set a colour; any other gender leaves the card colour as it was.
        if (item.getGender() == Model_Names.Gender.BOY) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.mtrl_blue_prim));
        } else if (item.getGender() == Model_Names.Gender.GIRL) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.mtrl_pink_prim));
        }

        holder.textView.setText(item.getItem());
        holder.idTv.setText(String.valueOf(item.getId()));
        // The icon is set or cleared on every bind, so reused rows show the right favourite state.
        if (item.isFave()) {
            holder.listitem_names_fave_iv.setImageResource(R.drawable.ic_favorite);
        } else
            holder.listitem_names_fave_iv.setImageDrawable(null);

        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Model_Names_Simple> list = allData;

            int count = list.size();
            final ArrayList<Model_Names_Simple> nlist = new ArrayList<>(count);

            String filterableString;

            // An empty query returns allData unchanged, showing every name again.
            if (filterString.length() == 0) {
                results.values = allData;
                results.count = allData.size();
            } else {

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getItem();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Assigning data and notifying redraws the list from the matches.
            data = (ArrayList<Model_Names_Simple>) results.values;
            notifyDataSetChanged();
        }

    }


    /**
     * Stores the card, the name and id text views and the favourite icon for reuse.
     */
    static class ViewHolder {
        CardView card;
        TextView textView;
        TextView idTv;
        SquareImageView listitem_names_fave_iv;
    }


}
