/*
 * Backs a filterable list of article summaries with a four-category colour scheme. The list given
 * to the constructor is kept twice: allData is the full set that is always searched, and data is
 * the set currently displayed. Both point at the same list until a filter runs. The single
 * ItemFilter picks titles containing the typed text and publishes them into data. getCount,
 * getItem and getView all index data, so positions always match the visible rows. Row views are
 * reused through a ViewHolder kept in each row's tag.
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

import com.valbetor.data.Model_Article_2;
import com.valbetor.data.Model_Article_Simple;
import com.valbetor.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_List_Articles_2 extends ArrayAdapter<Model_Article_Simple> {

    private int layoutResourceId;
    private Context context;
    /**
     * Holds the displayed subset; publishResults overwrites it after each filter pass.
     */
    private ArrayList<Model_Article_Simple> data;
    /**
     * Stays the unfiltered source for every search, even after data has been swapped.
     */
    private ArrayList<Model_Article_Simple> allData;

    private ItemFilter filter = new ItemFilter();

    public Adapter_List_Articles_2(Context context, int layoutResourceId, ArrayList<Model_Article_Simple> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.allData = data;
    }

    @Override
    public int getCount() {
        // Sized from data, so after filtering only matches are counted.
        return data.size();
    }

    /**
     * Also reads data, so a position matches the row shown under the current filter.
     */
    @Override
    public Model_Article_Simple getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        Adapter_List_Articles_2.ViewHolder holder;

        // A new row is inflated and its views cached once; later binds reuse them through the tag.
        if (row == null) {

            // The adapter needs an Activity context here to inflate rows.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new Adapter_List_Articles_2.ViewHolder();
            holder.card = (CardView) row.findViewById(R.id.listitem_articles_card);
            holder.textView = (TextView) row.findViewById(R.id.listitem_articles_tv);
            holder.idTv = (TextView) row.findViewById(R.id.listitem_articles_id_tv);
            holder.listitem_articles_fave_iv = (SquareImageView) row.findViewById(R.id.listitem_articles_fave_iv);

            row.setTag(holder);

        } else {

            holder = (Adapter_List_Articles_2.ViewHolder) row.getTag();

        }

        Model_Article_Simple item = data.get(position);

        // Four categories each have a colour; for any other value no colour is set and the card
        // keeps its previous one.
        if (item.getCategory() == Model_Article_2.Category.CAT_1) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.mtrl_purple_deep_sec));
        } else if (item.getCategory() == Model_Article_2.Category.CAT_2) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.green_dark));
        } else if (item.getCategory() == Model_Article_2.Category.CAT_3) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.mtrl_teal_prim));
        } else if (item.getCategory() == Model_Article_2.Category.CAT_4) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.mtrl_purple_prim));
        }

        holder.textView.setText(item.getTitle());
        holder.idTv.setText(String.valueOf(item.getId()));
        // Setting or clearing the icon on every bind stops a reused row from showing a stale
        // favourite mark.
        if (item.isFave()) {
            holder.listitem_articles_fave_iv.setImageResource(R.drawable.ic_favorite);
        } else
            holder.listitem_articles_fave_iv.setImageDrawable(null);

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

            final List<Model_Article_Simple> list = allData;

            int count = list.size();
            final ArrayList<Model_Article_Simple> nlist = new ArrayList<>(count);

            String filterableString;

            // With no text typed, the result is the full list itself, not a copy.
            if (filterString.length() == 0) {
                results.values = allData;
                results.count = allData.size();
            } else {

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getTitle();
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
            // Switching data and notifying redraws the list from the published result.
            data = (ArrayList<Model_Article_Simple>) results.values;
            notifyDataSetChanged();
        }

    }



    /**
     * Keeps references to the card, the two text views and the favourite icon, found once per row.
     */
    static class ViewHolder {
        CardView card;
        TextView textView;
        TextView idTv;
        SquareImageView listitem_articles_fave_iv;
    }


}
