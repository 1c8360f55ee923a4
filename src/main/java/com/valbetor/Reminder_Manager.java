/*
 * Stores reminders as a JSON array in the app's SharedPreferences, shows a reminder in a dialog,
 * and builds automatic reminders from the sign-up answers. Every change reads the whole list with
 * getAll, edits it in memory and writes it back with setAll, matching entries by id.
 * addAutoReminders first drops every entry flagged invisible, then adds fresh ones chosen by age,
 * marriage and pregnancy, each naming a page of Activity_Test through test_page. The dialog's
 * confirm button removes or updates the reminder and, for invisible entries, opens that page.
 * getPregWeek derives the current pregnancy week from the stored due date and is used both to pick
 * weeks and to label the dialog.
 */
package com.valbetor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valbetor.libraries.JDF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class Reminder_Manager {

    private static final String REMINDERS_KEY = "REMINDERS";
    private static final String RUN_COUNT_KEY = "UN_COUNT";
    /**
     * Intent extra key that carries a reminder's test_page to Activity_Test.
     */
    public static final String SET_CURRENT_PAGE_KEY = "SET_CURRENT_PAGE";

    private SharedPreferences prefs;
    private Context context;

    public Reminder_Manager(Context context) {
        this.context=context;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public static int getRunCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(RUN_COUNT_KEY, 0);
    }

    public static void incrementRunCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Read and write are separate steps and apply writes asynchronously, so the stored count
        // goes up by one per call only when calls do not overlap.
        prefs.edit().putInt(RUN_COUNT_KEY, getRunCount(context) + 1).apply();
    }

    /**
     * Rebuilds the automatic reminders in a single write. Example: a married, non-pregnant
     * 30-year-old gets test_page 3 (dated after nextDay(2)) and test_page 1 (after nextDay(4)); an
     * unmarried 30-year-old gets test_page 1 and test_page 4.
     */
    public static void addAutoReminders(Context context)
    {
        Reminder_Manager reminder_manager =new Reminder_Manager(context);
        ArrayList<Model_Reminder> all =reminder_manager.getAll();
        for (int i=0;i<all.size();i++)
        {
            // Automatic reminders are saved with visible false, so dropping them first keeps
            // repeated calls from stacking copies; i-- steps back so the element shifted into slot
            // i is checked too.
            if(all.get(i).visible==false)
                all.remove(i--);
        }

        int Age=Fragment_SignUp_One.getAge(context);
        if(Fragment_SignUp_Two.getIsMarried(context))
        {
            if(Fragment_SignUp_Three.getIsPregnant(context)==true )
            {
                // The week numbers of the matching range below are appended between the two halves
                // of this message.
                String strR="لطفا با مراجعه به بخش "+context.getResources().getString(R.string.act_main_menu_item_test);
                strR+=" از انجام آزمایش های مربوط به هفته های ";
                ArrayList<Integer> dontShowInThisWeeks=new ArrayList<>();
                // Weeks outside these ranges (for example 14, 15, 35) add nothing, and then no
                // pregnancy reminder is saved.
                int this_week=getPregWeek(context);
                // Each range lists all of its weeks, so week 8 for example selects 6 to 10 and
                // week 12 selects 11 to 13.
                if(this_week>=6 && this_week<=10)
                {
                    dontShowInThisWeeks.add(6);
                    dontShowInThisWeeks.add(7);
                    dontShowInThisWeeks.add(8);
                    dontShowInThisWeeks.add(9);
                    dontShowInThisWeeks.add(10);
                    strR+=" 6,7,8,9,10 ";
                }
                else if(this_week>=11 && this_week<=13)
                {
                    dontShowInThisWeeks.add(11);
                    dontShowInThisWeeks.add(12);
                    dontShowInThisWeeks.add(13);
                    strR+=" 11,12,13 ";
                }
                else if(this_week>=16 && this_week<=18)
                {
                    dontShowInThisWeeks.add(16);
                    dontShowInThisWeeks.add(17);
                    dontShowInThisWeeks.add(18);
                    strR+=" 16,17,18 ";
                }
                else if(this_week>=26 && this_week<=30)
                {
                    dontShowInThisWeeks.add(26);
                    dontShowInThisWeeks.add(27);
                    dontShowInThisWeeks.add(28);
                    dontShowInThisWeeks.add(29);
                    dontShowInThisWeeks.add(30);
                    strR+=" 26,27,28,29,30 ";
                }
                else if(this_week>=31 && this_week<=34)
                {
                    dontShowInThisWeeks.add(31);
                    dontShowInThisWeeks.add(32);
                    dontShowInThisWeeks.add(33);
                    dontShowInThisWeeks.add(34);
                    strR+=" 31,32,33,34 ";
                }
                else if(this_week>=36 && this_week<=40)
                {
                    dontShowInThisWeeks.add(36);
                    dontShowInThisWeeks.add(37);
                    dontShowInThisWeeks.add(38);
                    dontShowInThisWeeks.add(39);
                    dontShowInThisWeeks.add(40);
                    strR+=" 36,37,38,39,40 ";
                }
                strR+=" بارداری اطمینان حاصل کنید.";
                if(!dontShowInThisWeeks.isEmpty())
                {
                    // The collected weeks become the reminder's pregnancyWeeks; the reminder's own
                    // dontShowInThisWeeks field is left unset here.
                    Model_Reminder reminder=new Model_Reminder(context,strR, convertIntegers(dontShowInThisWeeks));
                    reminder.test_page=2;
                    reminder.visible=false;
                    all.add(reminder);
                    Log.e("AUTO_IsPreg",reminder.toString());
                }
            }

            else if(Age<=50 && Fragment_SignUp_Three.getIsPregnant(context)==false)
            {
                JDF date=new JDF();
                date.nextDay(2);
                String strR="لطفا با مراجعه به بخش "+context.getResources().getString(R.string.act_main_menu_item_test);
                strR+=" از انجام تمام معاینات و آزمایش های مربوط به پیش از بارداری اطمینان حاصل کنید.";
                Model_Reminder reminder=new Model_Reminder(context,strR,new Model_Date(date));
                reminder.test_page=3;
                reminder.visible=false;
                all.add(reminder);
                Log.e("AUTO_age<=50-&-NotPreg",reminder.toString());
            }
        }
        // One of these two branches runs for any age, so every call adds either the test_page 1
        // reminder (40 or under) or the test_page 0 reminder (over 40).
        if(Age<=40)
        {
            JDF date=new JDF();
            date.nextDay(4);
            String strR="لطفا با مراجعه به بخش "+context.getResources().getString(R.string.act_main_menu_item_test);
            strR+=" از انجام تمام معاینات و آزمایشات مربوط به قبل از 40 سالگی اطمینان حاصل کنید.";
            Model_Reminder reminder=new Model_Reminder(context,strR,new Model_Date(date));
            reminder.test_page=1;
            reminder.visible=false;
            all.add(reminder);
            Log.e("AUTO_age<=40",reminder.toString());
        }
        else if(Age>40)
        {
            JDF date=new JDF();
            date.nextDay(4);
            String strR="لطفا با مراجعه به بخش "+context.getResources().getString(R.string.act_main_menu_item_test);
            strR+=" از انجام تمام معاینات و آزمایشات مربوط به بعد از 40 سالگی اطمینان حاصل کنید.";
            Model_Reminder reminder=new Model_Reminder(context,strR,new Model_Date(date));
            reminder.test_page=0;
            reminder.visible=false;
            all.add(reminder);
            Log.e("AUTO_age>40",reminder.toString());
        }
        // Unmarried users aged 50 or under also get the test_page 4 reminder, dated after
        // nextDay(6), regardless of the branches above.
        if(Age<=50 && Fragment_SignUp_Two.getIsMarried(context)==false)
        {
            JDF date=new JDF();
            date.nextDay(6);
            String strR="لطفا با مراجعه به بخش "+context.getResources().getString(R.string.act_main_menu_item_test);
            strR+=" از انجام تمام معاینات و آزمایشات مربوط به قبل از ازدواج اطمینان حاصل کنید.";
            Model_Reminder reminder=new Model_Reminder(context,strR,new Model_Date(date));
            reminder.test_page=4;
            reminder.visible=false;
            all.add(reminder);
            Log.e("AUTO_age<=50-&-NotMarr",reminder.toString());
        }

        // Replaces the stored list with the kept visible reminders plus the newly built ones.
        reminder_manager.setAll(all);
    }

    /**
     * Unboxes in iteration order into an array sized up front, so [6, 7, 8] becomes {6, 7, 8}; a
     * null element fails when unboxed.
     */
    public static int[] convertIntegers(ArrayList<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }

    /**
     * The dialog can be closed only by its two buttons. Week-based reminders are headed by the
     * current pregnancy week, others by the weekday, day, month name and year of their stored
     * date; the reminder text follows and all digits pass through fixNumber.
     */
    public static void showReminderDialog(final Context context, final Model_Reminder reminder) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_reminder);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_rem_text_tv);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_rem_ok);
        TextView later = (TextView) dialog.findViewById(R.id.dialog_rem_later);
        String txt = "";
        if (reminder.isDateIsPreg()) {
            txt += "هفته ";
            txt += getPregWeek(context);
            txt += " بارداری";
        } else {
            Model_Date date = reminder.getDate();
            txt += date.getWeekDayNameFa();
            txt += " ";
            txt += String.valueOf(date.getDay());
            txt += " ";
            txt += date.getMonthNameFa();
            txt += " ";
            txt += String.valueOf(date.getYear());
        }
        txt += "\n\n";
        txt += reminder.getText();
        txt = fixNumber(txt);
        text.setText(txt);

        final Reminder_Manager reminder_manager = new Reminder_Manager(context);

        // Closes without touching storage, so the reminder remains saved.
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A week-based reminder spanning more than one week is kept: the current week is
                // appended to its handled list and saved by id through update. Single-week and
                // date reminders are deleted.
                if (reminder.isDateIsPreg()) {
                    if (reminder.getPregnancyWeeks().length > 1)
                    {
                        if(reminder.dontShowInThisWeeks==null)
                            reminder.dontShowInThisWeeks=new ArrayList<>();
                        reminder.dontShowInThisWeeks.add(getPregWeek(context));
                        reminder_manager.update(reminder);
                    }
                    else
                        reminder_manager.remove(reminder.getId());
                } else {
                    reminder_manager.remove(reminder.getId());
                }
                // Invisible reminders are the automatic ones, and confirming them opens
                // Activity_Test on the page held in test_page.
                if(reminder.visible==false)
                {
                    Intent intent=new Intent(context,Activity_Test.class);
                    intent.putExtra(SET_CURRENT_PAGE_KEY,reminder.test_page);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns 40 minus the whole weeks left until the due date. Example: a due date 70 days away
     * gives 10 weeks and week 30; 20 days gives 2 weeks by integer division and week 38. At least
     * a week after the due date the difference is negative and the result exceeds 40.
     */
    public static int getPregWeek(Context context) {
        // Returned unchanged when the built date string cannot be parsed.
        int weekNumber = 1;
        try {
            JDF selected = new JDF();
            selected.setIranianDate(Fragment_SignUp_Four.getDueYear(context), Fragment_SignUp_Four.getDueMonth(context), Fragment_SignUp_Four.getDueDay(context));

            String selectedDay= String.valueOf(selected.getGregorianDay());
            // Zero-padding day and month to two digits matches the dd/MM/yyyy pattern; the year
            // gets a leading 0 only when under 10.
            selectedDay=((selected.getGregorianDay())<10?"0":"")+selectedDay;
            String selectedMonth=String.valueOf(selected.getGregorianMonth());
            selectedMonth=((selected.getGregorianMonth())<10?"0":"")+selectedMonth;
            String selectedYear=String.valueOf(selected.getGregorianYear());
            selectedYear=((selected.getGregorianYear())<10?"0":"")+selectedYear;

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String selectedString=selectedDay+"/"+selectedMonth+"/"+selectedYear;
            Date selectedDate = dateFormat.parse(selectedString);
            Date now = new Date();
            long diff = selectedDate.getTime() - now.getTime();
            // Both the day conversion and the division by 7 truncate toward zero, so partial days
            // and weeks are dropped.
            long weeksLeft = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) / 7;
            weekNumber = (int) (40 - weeksLeft);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekNumber;
    }

    public void add(Model_Reminder data) {
        ArrayList<Model_Reminder> all = getAll();
        all.add(data);
        setAll(all);
    }

    /**
     * Returns a freshly parsed copy, or null when no id matches; changes to it are stored only by
     * passing it to update.
     */
    public Model_Reminder get(int id) {
        for (Model_Reminder reminder : getAll()) {
            if (reminder.getId() == id) {
                return reminder;
            }
        }
        return null;
    }

    /**
     * Rewrites the whole list without entries of that id; an unknown id leaves the contents
     * unchanged.
     */
    public void remove(int id) {
        ArrayList<Model_Reminder> modified_all = new ArrayList<>();
        for (Model_Reminder r : getAll()) {
            if (r.getId() != id) {
                modified_all.add(r);
            }
        }
        setAll(modified_all);
    }

    /**
     * Every stored entry with the same id is replaced by the given object; when none matches,
     * nothing is added.
     */
    public void update(Model_Reminder reminder) {
        ArrayList<Model_Reminder> modified_all = new ArrayList<>();
        for (Model_Reminder r : getAll()) {
            if (r.getId() == reminder.getId()) {
                modified_all.add(reminder);
            } else {
                modified_all.add(r);
            }
        }
        setAll(modified_all);
    }

    /**
     * Also clears the id counter, so reminders created afterwards start again at id 1.
     */
    public void removeAll() {
        Model_Reminder.resetId(context);
        prefs.edit().remove(REMINDERS_KEY).apply();
    }

    /**
     * A missing key reads as "[]" and gives an empty list, as does a stored string that is not a
     * valid JSON array. Each element passes through the JSON constructor, which advances the id
     * counter once per entry.
     */
    public ArrayList<Model_Reminder> getAll() {
        ArrayList<Model_Reminder> all = new ArrayList<>();
        String json = prefs.getString(REMINDERS_KEY, "[]");
        try {
            JSONArray jsArray = new JSONArray(json);
            for (int i = 0; i < jsArray.length(); i++) {
                Model_Reminder m = new Model_Reminder(context,jsArray.get(i).toString());
                all.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Each reminder is stored as its Gson JSON string, so the array holds strings, which getAll
     * turns back into text with toString.
     */
    private void setAll(ArrayList<Model_Reminder> data) {
        JSONArray jsArray = new JSONArray();
        for (Model_Reminder r : data) {
            jsArray.put(r.toString());
        }
        prefs.edit().putString(REMINDERS_KEY, jsArray.toString()).apply();
    }

    /**
     * Maps Arabic-Indic digits U+0660 to U+0669 and ASCII digits to the matching Extended
     * Arabic-Indic digits U+06F0 to U+06F9, then turns hyphens into spaces; for example "12-3"
     * becomes U+06F1 U+06F2, a space, and U+06F3.
     */
    private static String fixNumber(String str) {
        try {
            str = str.replace('\u0660', '\u06f0');
            str = str.replace('\u0661', '\u06f1');
            str = str.replace('\u0662', '\u06f2');
            str = str.replace('\u0663', '\u06f3');
            str = str.replace('\u0664', '\u06f4');
            str = str.replace('\u0665', '\u06f5');
            str = str.replace('\u0666', '\u06f6');
            str = str.replace('\u0667', '\u06f7');
            str = str.replace('\u0668', '\u06f8');
            str = str.replace('\u0669', '\u06f9');
            str = str.replace('0', '\u06f0');
            str = str.replace('1', '\u06f1');
            str = str.replace('2', '\u06f2');
            str = str.replace('3', '\u06f3');
            str = str.replace('4', '\u06f4');
            str = str.replace('5', '\u06f5');
            str = str.replace('6', '\u06f6');
            str = str.replace('7', '\u06f7');
            str = str.replace('8', '\u06f8');
            str = str.replace('9', '\u06f9');
            str = str.replace('-', ' ');
        } catch (Exception ex) {
        }
        return str;
    }

}
