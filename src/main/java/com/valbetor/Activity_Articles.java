/*
 * Shows a pager of article lists, but only once the articles database is on the device. onCreate
 * binds the views, then either builds the pager at once or starts CopyDBTask. That task copies the
 * database in the background behind a progress dialog and builds the pager only if the copy
 * succeeds; otherwise it shows a toast and closes the screen. onResume rebinds the drawer button
 * and, when the detail screen has raised its static refresh flag, asks each page fragment to
 * reload and then clears the flag. Three floating buttons jump the pager to pages 0, 1 and 2.
 */
package com.valbetor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloat;
import com.valbetor.data.DB_Helper_Articles;
import com.valbetor.views.ViewPager;

import java.io.IOException;

public class Activity_Articles extends ActionBarActivity {
    //widgets
    private FrameLayout act_articles_root_fl;
    private ViewPager act_articles_pager_vp;

    /**
     * action bar Views
     */
    private FrameLayout act_articles_abar_fl;
    private ImageView act_articles_abar_drawer_btn;
    private ImageView act_articles_abar_info_btn;

    /**
     * middle panel views
     */
    private FrameLayout act_articles_middle_panel_fl;
    private EditText act_articles_middle_panel_search_et;
    private ButtonFloat act_articles_middle_panel_before_btn;
    private ButtonFloat act_articles_middle_panel_while_btn;
    private ButtonFloat act_articles_middle_panel_after_btn;

    /**
     * drawer widgets
     */
    private DrawerLayout act_articles_drawer_layout;
    private RelativeLayout act_articles_drawer;

    /**
     * objects
     */
    private Adapter_Pager_Articles pagerAdapter;
    private Utility utility;

    /**
     * Gives other code the search field bound in findAllVies; this class itself only looks it up.
     */
    public EditText getAct_articles_middle_panel_search_et() {
        return act_articles_middle_panel_search_et;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findAllVies, because findViewById searches the
        // current content view; called earlier, every view field would be null.
        setContentView(R.layout.activity_articles);

        utility = new Utility(this);
        findAllVies();

        // check if DB exists or not
        if (!DB_Helper_Articles.checkDataBase(this)) {
            // The task is kept in a field so onDestroy can cancel it and close its dialog.
            copyDBTask = new CopyDBTask();
            copyDBTask.execute();
        } else {
            // if db has been copied already
            createPager();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just once in onCreate, so the drawer button listener is set
        // again and Drawer_Manager.define runs again each time the screen comes back to the front.
        defineDrawer();

        // re- fill data if user has changed a fave status of an item in the detail activity
        if (Activity_Articles_Detail.actArticlesNeedsRefresh) {
            // Walks each index the adapter reports and reaches that page's fragment through
            // getItem, so the loop depends on getItem returning a Fragment_Articles for every
            // index.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment_Articles fragment = (Fragment_Articles) pagerAdapter.getItem(i);
                fragment.refreshData();
            }

            // Clearing the shared flag after the reload means a later resume reloads again only if
            // the detail screen sets it again.
            Activity_Articles_Detail.actArticlesNeedsRefresh = false;
        }

        super.onResume();
    }

    /**
     * define drawer
     */
    private void defineDrawer() {
        act_articles_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_articles_drawer_layout.openDrawer(act_articles_drawer);

            }
        });
        Drawer_Manager.define(this);
    }

    private void createPager() {
        pagerAdapter = new Adapter_Pager_Articles(getSupportFragmentManager());
        act_articles_pager_vp.setAdapter(pagerAdapter);
        act_articles_pager_vp.setOffscreenPageLimit(10);

        // listeners
        act_articles_middle_panel_before_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0, 1 and 2 belong to the before, while and after buttons in that order;
                // the second argument true animates the page change.
                act_articles_pager_vp.setCurrentItem(0, true);
            }
        });
        act_articles_middle_panel_while_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_articles_pager_vp.setCurrentItem(1, true);
            }
        });
        act_articles_middle_panel_after_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_articles_pager_vp.setCurrentItem(2, true);
            }
        });
    }

    /**
     * find views
     */
    private void findAllVies() {
        // Each cast must match the widget type declared in activity_articles, or a
        // ClassCastException is thrown while the screen starts.
        act_articles_root_fl = (FrameLayout) findViewById(R.id.act_articles_root_fl);
        act_articles_pager_vp = (ViewPager) findViewById(R.id.act_articles_pager_vp);

        /**
         * action bar Views
         */
        act_articles_abar_fl = (FrameLayout) findViewById(R.id.act_articles_abar_fl);
        act_articles_abar_drawer_btn = (ImageView) findViewById(R.id.act_articles_abar_drawer_btn);
        act_articles_abar_info_btn = (ImageView) findViewById(R.id.act_articles_abar_info_btn);

        /**
         * middle panel views
         */
        act_articles_middle_panel_fl = (FrameLayout) findViewById(R.id.act_articles_middle_panel_fl);
        act_articles_middle_panel_search_et = (EditText) findViewById(R.id.act_articles_middle_panel_search_et);
        act_articles_middle_panel_before_btn = (ButtonFloat) findViewById(R.id.act_articles_middle_panel_before_btn);
        act_articles_middle_panel_while_btn = (ButtonFloat) findViewById(R.id.act_articles_middle_panel_while_btn);
        act_articles_middle_panel_after_btn = (ButtonFloat) findViewById(R.id.act_articles_middle_panel_after_btn);

        /**
         * drawer views
         */
        act_articles_drawer_layout = (DrawerLayout) findViewById(R.id.act_articles_drawer_layout);
        act_articles_drawer = (RelativeLayout) findViewById(R.id.act_articles_drawer);
    }

    /**
     * Stays null when the database was already present, which is how onDestroy tells whether a
     * copy was started.
     */
    private CopyDBTask copyDBTask;

    @Override
    protected void onDestroy() {
        // The copy itself runs on, but its dialog and what it builds belong to this screen.
        if (copyDBTask != null) {
            // cancel(false) does not interrupt the copy in progress; it marks the task cancelled,
            // so AsyncTask calls onCancelled instead of onPostExecute and no pager is built on a
            // destroyed screen.
            copyDBTask.cancel(false);
            // The dialog is already set at this point, because execute runs onPreExecute on the UI
            // thread before it returns.
            copyDBTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    // copy articles db from assets to app's db dir
    private class CopyDBTask extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute or onDestroy, all on the UI thread.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate because the copy reports no progress, and not cancelable so the back
            // key cannot close the dialog while the copy runs.
            dialog = new ProgressDialog(Activity_Articles.this);
            dialog.setMessage("در حال بارگذاری داده ها ...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // On IOException the error is logged and returned, and onPostExecute builds no
                // pager.
                DB_Helper_Articles.copyDataBase(Activity_Articles.this);
            } catch (IOException e) {
                Log.e("ERROR COPYING", "ERROR : " + e.getMessage());
                // Any non-null return tells onPostExecute the copy failed; the message text itself
                // only reaches the log, not the user.
                return "ERROR : " + e.getMessage();
            }
            // null is the success signal that lets onPostExecute build the pager.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The isShowing check leaves a dialog that is already closed untouched.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                // a failed copy leaves no database, so the screen has nothing to show
                Toast.makeText(Activity_Articles.this, "خطا در بارگذاری داده ها", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Reached only when doInBackground returned null, so the pager is built only when the
            // copy succeeded.
            createPager();
        }
    }
}
