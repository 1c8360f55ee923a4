/*
 * Lays out one month as a grid of cells. The first seven positions are weekday labels, and each
 * later position shows one Model_Date from data, offset by seven. Every bind clears the
 * background, today underline and click listener, then paints the cell from the date's flags.
 * Tapping a day cell opens a dialog whose start option records that date through Calendar_Manager.
 * When the host is an Activity_Calendar, it is then asked to refresh its pager. fixNumber turns
 * the digits in every label into Extended Arabic-Indic forms.
 */
package com.valbetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbetor.views.TouchBlackHole;

import java.util.ArrayList;

public class Adapter_List_Calendar extends ArrayAdapter<Model_Date> {
    private Context context;
    private int layoutResourceId;
    /**
     * Holds only the day cells; header cells come from the fixed weekday labels, not from this
     * list.
     */
    private ArrayList<Model_Date> data;

    public Adapter_List_Calendar(Context context, int resource, ArrayList<Model_Date> objects) {
        super(context, resource, objects);

        this.data = objects;
        this.context = context;
        this.layoutResourceId = resource;
    }

    // 7 extra cells for the week day header row
    @Override
    public int getCount() {
        return data.size() + 7;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //Convert View - xml Declare
        View row = convertView;
        ViewHolder holder;

        if (row == null) {

            // Rows are inflated through the Activity's inflater, so the context must be an
            // Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tv = (TextView) row.findViewById(R.id.listitem_cal_main_tv);
            holder.bg = row.findViewById(R.id.listitem_cal_bg_v);
            holder.underline = row.findViewById(R.id.listitem_cal_underline);
            holder.tbh = (TouchBlackHole) row.findViewById(R.id.listitem_cal_tbh);

            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();

        }

        //---------- /xml Declare ----------//


        String[] weekDays = {"شنبه", "1شنبه", "2شنبه", "3شنبه", "4شنبه", "5شنبه", "جمعه"};

        // A recycled row still holds its last cell's colour, today mark and click listener.
        holder.bg.setBackgroundResource(0);
        holder.underline.setVisibility(View.INVISIBLE);
        holder.tv.setOnClickListener(null);

        // Header cells: their labels include ASCII digits, which fixNumber converts before
        // display.
        if (position < 7) {

            holder.bg.setBackgroundColor(context.getResources().getColor(R.color.white_transparent));
            holder.tv.setText(fixNumber(weekDays[position]));
            // Header cells never respond to touch.
            holder.tbh.disableTouch(true);
            holder.tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv.setSingleLine(true);

        } else {

            // Shifts past the header, so position 10 reads data index 3.
            final int pos = position - 7;
            final Model_Date d = data.get(pos);
            // Day cells set their own size, since a recycled row may have been a header with a
            // small text appearance.
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // A day of 0 marks a filler cell with no number, no colour and no click handler.
            if (d.getDay() == 0) {

                holder.tbh.disableTouch(true);
                holder.tv.setText("");

            } else {

                holder.tbh.disableTouch(false);
                holder.tv.setText(fixNumber(String.valueOf(d.getDay())));


                // is today?
                if (d.isToday()) {
                    holder.underline.setVisibility(View.VISIBLE);
                }


                // is pms?
                if (d.isAfter(new Model_Date())) {
                    // Dates after a freshly built Model_Date get act_cal_pms and the rest get
                    // act_cal_pms_future, each only when isPms is set.
                    if (d.isPms) {
                        holder.bg.setBackgroundColor(context.getResources().getColor(R.color.act_cal_pms));
                    }
                } else {
                    if (d.isPms) {
                        holder.bg.setBackgroundColor(context.getResources().getColor(R.color.act_cal_pms_future));
                    }
                }

                // Today with isPms ends on act_cal_pms whichever branch ran above; fertility and
                // ovulation below can still override it.
                if (d.isToday() && d.isPms) {
                    holder.bg.setBackgroundColor(context.getResources().getColor(R.color.act_cal_pms));
                }


                // is fertility?
                if (d.isFertility) {
                    // Later calls win: ovulation overrides fertility, and fertility overrides any
                    // PMS colour.
                    holder.bg.setBackgroundColor(context.getResources().getColor(R.color.act_cal_fertility));
                }


                // is ovulation?
                if (d.isOvulation) {
                    holder.bg.setBackgroundColor(context.getResources().getColor(R.color.act_cal_ovulation));
                }


                // posA is the previous cell's data index, held at 0 for the first cell, where the
                // test compares the date with itself and is false. Example: if index 5 has isPms
                // and index 4 does not, disableTouch(true) is called, marking the first day of a
                // PMS run.
                int posA = pos;
                if (posA != 0) {
                    posA--;
                }
                if (d.isPms && !data.get(posA).isPms) {
                    holder.tbh.disableTouch(true);
                }


                // listeners
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // d is captured per bind, so each cell opens the dialog for its own date.
                        showChooserDialog(d);
                    }
                });

            }

        }


        return row;
    }

    /**
     * Maps Arabic-Indic digits, then ASCII digits, to Extended Arabic-Indic digits, and turns '-'
     * into a space; "12-3" becomes "۱۲ ۳".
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

    /**
     * Caches the label, background, underline and touch overlay for a row.
     */
    static class ViewHolder {
        TextView tv;
        View bg;
        View underline;
        TouchBlackHole tbh;
    }

    /**
     * Builds a new Calendar_Manager and dialog on each tap; nothing is kept between calls.
     */
    private void showChooserDialog(final Model_Date date) {

        final Calendar_Manager calm = new Calendar_Manager(context);

        // choose type dialog
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        // Back press and a touch outside dismiss it, as the close label does.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.dialog_calendar_choose);

        TextView close = (TextView) dialog.findViewById(R.id.dialog_cal_choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView start = (TextView) dialog.findViewById(R.id.dialog_cal_choose_start_tv);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is stored first, the pager is refreshed only for an Activity_Calendar
                // host, and the dialog closes last.
                calm.addPmsStart(date);
                if (context instanceof Activity_Calendar)
                    ((Activity_Calendar) context).refreshPager();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
