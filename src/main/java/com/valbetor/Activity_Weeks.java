/*
 * Shows a searchable list of week names read from a local database and opens the detail screen for
 * a tapped row. On every resume it sets up the drawer button, then either builds the list at once
 * or, when DB_Helper_Weeks.checkDataBase reports no database, runs CopyDBTask in the background
 * and builds the list from onPostExecute after a successful copy. The list adapter is filtered by
 * the search field's text. A tapped row passes its id text to the detail screen as the "ID" extra.
 * A failed copy shows a toast and closes the screen.
 */
package com.valbetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetor.data.DB_Handler_Weeks;
import com.valbetor.data.DB_Helper_Weeks;
import com.valbetor.data.Model_Weeks_Simple;

import java.io.IOException;
import java.util.ArrayList;

public class Activity_Weeks extends ActionBarActivity {

    private FrameLayout act_weeks_root_fl;
    private Utility utility;
    /**
     * Rows with names only, as returned by getAllDataNameOnly; createList fills this.
     */
    private ArrayList<Model_Weeks_Simple> data;
    private DB_Handler_Weeks db;
    private Adapter_List_Weeks listAdapter;
    private ListView act_weeks_lv;

    //ABAR
    private FrameLayout act_weeks_abar_fl;
    private ImageView act_weeks_abar_drawer_btn, act_weeks_abar_info_btn;

    //MIDDLE PANEL
    private FrameLayout act_weeks_middle_panel_fl;
    private EditText act_weeks_middle_panel_search_et;

    //DRAWER
    private DrawerLayout act_weeks_drawer_layout;
    private RelativeLayout act_weeks_drawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeks);
        utility = new Utility(this);

        // Views must be looked up here, before onResume, because defineDrawer and createList both
        // use the fields this fills.
        findAllVies();

    }


    @Override
    protected void onResume() {
        //ABAR
        defineDrawer();

        // createList must not run before the database file exists, so on the copy path it is
        // called from onPostExecute instead of here.
        if (!DB_Helper_Weeks.checkDataBase(this)) {
            copyDBTask = new CopyDBTask();
            copyDBTask.execute();
        } else {
            createList();
        }

        super.onResume();
    }

    /**
     * Opens the handler, loads every name into a new adapter, and attaches the search and click
     * listeners. It runs on the main thread, either straight from onResume or from onPostExecute
     * after a copy.
     */
    private void createList() {
        db = new DB_Handler_Weeks(this);

        data = db.getAllDataNameOnly();
        listAdapter = new Adapter_List_Weeks(this, R.layout.listitem_weeks, data);

        act_weeks_lv.setAdapter(listAdapter);

        act_weeks_middle_panel_search_et.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the adapter's filter with the whole current text, so clearing
                // the field passes an empty string to the filter.
                listAdapter.getFilter().filter(s.toString());
            }

            @Override public void afterTextChanged(Editable s) { }
        });

        act_weeks_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent i = new Intent(Activity_Weeks.this, Activity_Weeks_Detail.class);
                // The detail screen gets the row's id as a string read from its id text view, not
                // the list position. Activity_Weeks_Detail parses it back with Integer.parseInt,
                // so that view must hold digits.
                i.putExtra("ID", ((TextView) view.findViewById(R.id.listitem_weeks_id_tv)).getText().toString());
                startActivity(i);
            }
        });


    }

    /****************************************************************************
     * Drawer Functions
     ****************************************************************************/
    private void defineDrawer() {
        // setOnClickListener replaces any earlier listener, so running this on every resume does
        // not stack handlers.
        act_weeks_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_weeks_drawer_layout.openDrawer(act_weeks_drawer);
            }
        });
        Drawer_Manager.define(this);
    }

    private void findAllVies() {
        act_weeks_root_fl = (FrameLayout) findViewById(R.id.act_weeks_root_fl);
        act_weeks_lv = (ListView) findViewById(R.id.act_weeks_lv);

        //ABAR
        act_weeks_abar_fl = (FrameLayout) findViewById(R.id.act_weeks_abar_fl);
        act_weeks_abar_drawer_btn = (ImageView) findViewById(R.id.act_weeks_abar_drawer_btn);
        act_weeks_abar_info_btn = (ImageView) findViewById(R.id.act_weeks_abar_info_btn);

        //MIDDLE PANEL
        act_weeks_middle_panel_fl = (FrameLayout) findViewById(R.id.act_weeks_middle_panel_fl);
        act_weeks_middle_panel_search_et = (EditText) findViewById(R.id.act_weeks_middle_panel_search_et);

        //DRAWER
        act_weeks_drawer_layout = (DrawerLayout) findViewById(R.id.act_weeks_drawer_layout);
        act_weeks_drawer = (RelativeLayout) findViewById(R.id.act_weeks_drawer);


    }

    /**
     * Set only when a copy is started; onDestroy treats null as no copy having run.
     */
    private CopyDBTask copyDBTask;

    @Override
    protected void onDestroy() {
        // The copy itself runs on, but its dialog and what it builds belong to this screen.
        if (copyDBTask != null) {
            // cancel(false) does not interrupt doInBackground, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so createList does not run against a destroyed
            // activity.
            copyDBTask.cancel(false);
            copyDBTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    private class CopyDBTask extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute, which execute() runs on the main thread, so it already exists
         * by the time onDestroy can reach it.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Weeks.this);
            dialog.setMessage("در حال بارگذاری داده ها ...");
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it and reach an empty screen while the
            // copy runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs off the main thread. Only IOException is caught; any other exception
                // escapes the task.
                DB_Helper_Weeks.copyDataBase(Activity_Weeks.this);
            } catch (IOException e) {
                // A failed copy is logged and returned, and onPostExecute builds no list.
                Log.e("ERROR COPYING", "ERROR : " + e.getMessage());
                // A non-null result signals an error, and null means success.
                return "ERROR : " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (result != null) {
                // a failed copy leaves no database, so the screen has nothing to show
                Toast.makeText(Activity_Weeks.this, "خطا در بارگذاری داده ها", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Reached only when doInBackground returned null, and runs on the main thread as the
            // adapter and listeners require.
            createList();
        }
    }
}
