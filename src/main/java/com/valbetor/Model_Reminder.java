/*
 * Holds one reminder, either tied to a calendar date or to a set of pregnancy weeks, and converts
 * it to and from Gson JSON. Each new reminder takes its id from a counter kept in the app's
 * SharedPreferences. The string constructor rebuilds a saved reminder by copying every field from
 * a Gson-parsed copy of itself.
 */
package com.valbetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Model_Reminder {

    public boolean visible = true;
    private final static String LAST_ID_KEY = "LAST_ID";
    private int id;
    private String text;
    private boolean dateIsPreg;
    private Model_Date date;
    private int[] pregnancyWeeks;
    /**
     * For week-based reminders, collects weeks already confirmed in the dialog; stays null until
     * first used.
     */
    public ArrayList<Integer> dontShowInThisWeeks;
    public int test_page;

    public Model_Reminder(Context context,String text, Model_Date date) {
        this.id = calculateId(context);
        this.text = text;
        dateIsPreg = false;
        this.date = date;
    }

    /**
     * calculateId runs before parsing, so restoring a saved reminder still advances the stored
     * counter even though the parsed id then replaces it. If parsing throws, the defaults set here
     * remain, including visible false.
     */
    public Model_Reminder(Context context,String data) {
        visible=false;
        this.id = calculateId(context);
        this.text = "";
        dateIsPreg = false;
        date = new Model_Date();

        try {
            Gson gson=new Gson();
            Model_Reminder dataN=gson.fromJson(data,Model_Reminder.class);
            test_page=dataN.test_page;
            visible=dataN.visible;
            id=dataN.id;
            text=dataN.text;
            dateIsPreg=dataN.dateIsPreg;
            date=dataN.date;
            pregnancyWeeks=dataN.pregnancyWeeks;
            dontShowInThisWeeks=dataN.dontShowInThisWeeks;
        }catch (Exception ex)
        {
            Log.d("AXA",ex.getMessage());
        }
    }

    public Model_Reminder(Context context, String text, int[] pregnancyWeeks) {
        this.id = calculateId(context);
        this.text = text;
        dateIsPreg = true;
        this.pregnancyWeeks = pregnancyWeeks;
    }

    @Override
    public String toString() {
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    public int getId() {
        return id;
    }

    /**
     * Reads, increments and synchronously commits the counter, so a stored 5 yields id 6 and the
     * first id after a reset is 1.
     */
    private int calculateId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int last = prefs.getInt(LAST_ID_KEY, 0);
        int id = last + 1;
        prefs.edit().putInt(LAST_ID_KEY, id).commit();
        return id;
    }

    /**
     * With the key gone, the next calculateId reads the default 0.
     */
    public static void resetId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().remove(LAST_ID_KEY).commit();
    }

    public String getText() {
        return text;
    }

    public boolean isDateIsPreg() {
        return dateIsPreg;
    }

    public Model_Date getDate() {
        return date;
    }

    public int[] getPregnancyWeeks() {
        return pregnancyWeeks;
    }

}
