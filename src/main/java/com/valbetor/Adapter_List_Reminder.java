/*
 * Lists reminders, each with its text, a time label and a delete button. The time label is built
 * either from pregnancy week numbers or from a calendar date, then its digits are converted by
 * fixNumber. Deleting removes the reminder by id through Reminder_Manager and then asks the
 * hosting Activity_Reminder to rebuild its list, so the adapter's own data is never edited here.
 */
package com.valbetor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbetor.views.SquareImageView;

import java.util.ArrayList;

public class Adapter_List_Reminder extends ArrayAdapter<Model_Reminder> {

    private int layoutResourceId;
    private Context context;
    private ArrayList<Model_Reminder> data;

    public Adapter_List_Reminder(Context context, int layoutResourceId, ArrayList<Model_Reminder> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (row == null) {

            // Requires an Activity context for its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.listitem_rem_main_tv = (TextView) row.findViewById(R.id.listitem_rem_main_tv);
            holder.listitem_rem_time_tv = (TextView) row.findViewById(R.id.listitem_rem_time_tv);
            holder.listitem_rem_delete_siv = (SquareImageView) row.findViewById(R.id.listitem_rem_delete_siv);

            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();

        }

        // Final so the delete listener below can capture the item bound to this row.
        final Model_Reminder item = data.get(position);
        holder.listitem_rem_main_tv.setText(item.getText());

        String time = "";
        // Pregnancy-based reminders show a fixed prefix word, the week numbers joined by a
        // separator, and a fixed suffix word. With weeks {4, 12}, the label reads prefix, "4",
        // separator, "12", suffix.
        if (item.isDateIsPreg()) {
            time += "\u0647\u0641\u062a\u0647 ";
            for (int i = 0; i < item.getPregnancyWeeks().length; i++) {
                time += item.getPregnancyWeeks()[i];
                if (i != item.getPregnancyWeeks().length - 1)
                    time += " \u0648 ";
            }
            time += " \u0628\u0627\u0631\u062f\u0627\u0631\u06cc";
        } else {
            // Other reminders show the weekday name, day, month name and year, separated by
            // spaces.
            Model_Date date = item.getDate();
            time += date.getWeekDayNameFa();
            time += " ";
            time += date.getDay();
            time += " ";
            time += date.getMonthNameFa();
            time += " ";
            time += date.getYear();
        }

        // Converts every digit in the label, from either the week numbers or the date, to Extended
        // Arabic-Indic forms.
        time = fixNumber(time);

        holder.listitem_rem_time_tv.setText(time);

        // A new listener is set on every bind, so a reused row deletes the reminder it now shows.
        // The context must be an Activity_Reminder for the list rebuild.
        holder.listitem_rem_delete_siv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reminder_Manager rem = new Reminder_Manager(context);
                rem.remove(item.getId());
                ((Activity_Reminder) context).createList();
            }
        });

        return row;
    }

    /**
     * Caches the text, time and delete views for each row.
     */
    static class ViewHolder {
        TextView listitem_rem_main_tv;
        TextView listitem_rem_time_tv;
        SquareImageView listitem_rem_delete_siv;
    }


    /**
     * Replaces Arabic-Indic and then ASCII digits with Extended Arabic-Indic digits and turns '-'
     * into a space, so "3-12" becomes "۳ ۱۲".
     */
    private String fixNumber(String str) {

        try {
            str = str.replace('٠', '۰');
            str = str.replace('١', '۱');
            str = str.replace('٢', '۲');
            str = str.replace('٣', '۳');
            str = str.replace('٤', '۴');
            str = str.replace('٥', '۵');
            str = str.replace('٦', '۶');
            str = str.replace('٧', '۷');
            str = str.replace('٨', '۸');
            str = str.replace('٩', '۹');

            str = str.replace('0', '۰');
            str = str.replace('1', '۱');
            str = str.replace('2', '۲');
            str = str.replace('3', '۳');
            str = str.replace('4', '۴');
            str = str.replace('5', '۵');
            str = str.replace('6', '۶');
            str = str.replace('7', '۷');
            str = str.replace('8', '۸');
            str = str.replace('9', '۹');

            str = str.replace('-', ' ');


        } catch (Exception e) {
        }

        return str;
    }

}
