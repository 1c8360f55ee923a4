/*
 * Shows a tabbed pager of article lists, but only once its articles database is on the device.
 * onCreate binds the views and either builds the pager at once or starts CopyDBTask, which copies
 * the database in the background behind a progress dialog and builds the pager only if the copy
 * succeeds. createPager opens the pager on its last page and attaches the tab strip to it.
 * onResume rebinds the drawer button and, when Activity_Articles_Detail_2 has raised its static
 * refresh flag, reloads each page fragment and clears the flag.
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

import com.valbetor.data.DB_Helper_Articles_2;
import com.valbetor.libraries.PagerSlidingTabStrip;
import com.valbetor.views.ViewPager;

import java.io.IOException;

public class Activity_Articles_2 extends ActionBarActivity {

    //widgets
    private FrameLayout act_articles_2_root_fl;
    private ViewPager act_articles_2_pager_vp;

    /**
     * action bar Views
     */
    private FrameLayout act_articles_2_abar_fl;
    private ImageView act_articles_2_abar_drawer_btn;
    private ImageView act_articles_2_abar_info_btn;

    /**
     * middle panel views
     */
    private FrameLayout act_articles_2_middle_panel_fl;
    private EditText act_articles_2_middle_panel_search_et;
    private PagerSlidingTabStrip act_articles_2_tabs;

    /**
     * drawer widgets
     */
    private DrawerLayout act_articles_2_drawer_layout;
    private RelativeLayout act_articles_2_drawer;

    /**
     * objects
     */
    private Adapter_Pager_Articles_2 pagerAdapter;
    private Utility utility;

    /**
     * Returns this screen's search field, bound in findAllVies.
     */
    public EditText getAct_articles_middle_panel_search_et() {
        return act_articles_2_middle_panel_search_et;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findAllVies, since findViewById looks views up in the inflated
        // activity_articles_2 layout.
        setContentView(R.layout.activity_articles_2);
        utility = new Utility(this);
        findAllVies();

        // check if DB exists or not
        if (!DB_Helper_Articles_2.checkDataBase(this)) {
            // Kept in a field so onDestroy can cancel the task and close its dialog.
            copyDBTask = new CopyDBTask();
            copyDBTask.execute();
        } else {
            // if db has been copied already
            createPager();
        }
    }

    @Override
    protected void onResume() {
        // Set up on each resume, so the listener and Drawer_Manager.define are applied again
        // whenever the screen returns.
        defineDrawer();

        // re- fill data if user has changed a fave status of an item in the detail activity
        if (Activity_Articles_Detail_2.actArticlesNeedsRefresh) {
            // Each index the adapter reports is fetched through getItem and cast, so every page
            // must be a Fragment_Articles_2 with refreshData.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment_Articles_2 fragment = (Fragment_Articles_2) pagerAdapter.getItem(i);
                fragment.refreshData();
            }

            // Reset only after all pages reloaded; the next resume reloads again only if the
            // detail screen sets the flag once more.
            Activity_Articles_Detail_2.actArticlesNeedsRefresh = false;
        }

        super.onResume();
    }

    /**
     * define drawer
     */
    private void defineDrawer() {
        act_articles_2_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_articles_2_drawer_layout.openDrawer(act_articles_2_drawer);

            }
        });
        Drawer_Manager.define(this);
    }

    private void createPager() {
        pagerAdapter = new Adapter_Pager_Articles_2(getSupportFragmentManager());
        act_articles_2_pager_vp.setAdapter(pagerAdapter);
        act_articles_2_pager_vp.setOffscreenPageLimit(10);
        // Opens on the last page: for example with a count of 3, getCount() - 1 selects index 2,
        // with no animation.
        act_articles_2_pager_vp.setCurrentItem(pagerAdapter.getCount() - 1);
        // Comes after setAdapter and setCurrentItem, so the strip is linked to a pager that
        // already has its pages and selected position.
        act_articles_2_tabs.setViewPager(act_articles_2_pager_vp);
    }

    /**
     * find views
     */
    private void findAllVies() {
        // Each cast must match the widget type in activity_articles_2, or startup fails with a
        // ClassCastException.
        act_articles_2_root_fl = (FrameLayout) findViewById(R.id.act_articles_2_root_fl);
        act_articles_2_pager_vp = (ViewPager) findViewById(R.id.act_articles_2_pager_vp);

        /**
         * action bar Views
         */
        act_articles_2_abar_fl = (FrameLayout) findViewById(R.id.act_articles_2_abar_fl);
        act_articles_2_abar_drawer_btn = (ImageView) findViewById(R.id.act_articles_2_abar_drawer_btn);
        act_articles_2_abar_info_btn = (ImageView) findViewById(R.id.act_articles_2_abar_info_btn);

        /**
         * middle panel views
         */
        act_articles_2_middle_panel_fl = (FrameLayout) findViewById(R.id.act_articles_2_middle_panel_fl);
        act_articles_2_middle_panel_search_et = (EditText) findViewById(R.id.act_articles_2_middle_panel_search_et);
        act_articles_2_tabs = (PagerSlidingTabStrip) findViewById(R.id.act_articles_2_tabs);

        /**
         * drawer views
         */
        act_articles_2_drawer_layout = (DrawerLayout) findViewById(R.id.act_articles_2_drawer_layout);
        act_articles_2_drawer = (RelativeLayout) findViewById(R.id.act_articles_2_drawer);
    }

    /**
     * Remains null when the database already existed, so onDestroy touches only a task that was
     * started.
     */
    private CopyDBTask copyDBTask;

    @Override
    protected void onDestroy() {
        // The copy itself runs on, but its dialog and what it builds belong to this screen.
        if (copyDBTask != null) {
            // cancel(false) lets the copy finish but makes AsyncTask skip onPostExecute, so no
            // pager is built after the screen is gone.
            copyDBTask.cancel(false);
            copyDBTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    // copy articles db from assets to app's db dir
    private class CopyDBTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate since no progress is published, and not cancelable so the user cannot
            // close it before the copy ends.
            dialog = new ProgressDialog(Activity_Articles_2.this);
            dialog.setMessage("در حال بارگذاری داده ها ...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // A failure is logged and returned, and onPostExecute builds no pager.
                DB_Helper_Articles_2.copyDataBase(Activity_Articles_2.this);
            } catch (IOException e) {
                Log.e("ERROR COPYING", "ERROR : " + e.getMessage());
                // Any non-null result means failure to onPostExecute; the message is only logged.
                return "ERROR : " + e.getMessage();
            }
            // null signals success, the only case in which onPostExecute builds the pager.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                // a failed copy leaves no database, so the screen has nothing to show
                Toast.makeText(Activity_Articles_2.this, "خطا در بارگذاری داده ها", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Runs only after a successful copy, as the failure branch returns first.
            createPager();
        }
    }
}
