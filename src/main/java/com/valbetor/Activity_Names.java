/*
 * Shows a two-page pager of names, where the boy button selects page 0 and the girl button selects
 * page 1, backed by a names database that CopyDBTask copies on first use. The pager is built
 * directly in onCreate when the database exists, or in the task's onPostExecute after a successful
 * copy; a failed copy shows an error toast and closes the screen. On each resume the drawer is set
 * up again and, when Activity_Names_Details has set its static refresh flag, every page reloads
 * its data and the flag is cleared. Public getters expose the search field and the pager.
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
import com.valbetor.data.DB_Helper_Names;
import com.valbetor.views.ViewPager;

import java.io.IOException;

public class Activity_Names extends ActionBarActivity {

    //@formatter:off
    private ViewPager act_names_pager_vp;
    private FrameLayout act_names_middle_panel_fl;
    private EditText act_names_middle_panel_search_et;
    private ButtonFloat act_names_middle_panel_boy_btn;
    private ButtonFloat act_names_middle_panel_girl_btn;
    private ImageView act_names_abar_drawer_btn;
    private ImageView act_names_abar_info_btn;
    private RelativeLayout act_names_drawer;
    private DrawerLayout act_names_drawer_layout;
    private Adapter_Pager_Names pagerAdapter;
    //@formatter:on
    public boolean abarHasBackGround = false;
    private Utility utility;

    /**
     * Exposes the search field so other classes can read it.
     */
    public EditText getAct_names_middle_panel_search_et() {
        return act_names_middle_panel_search_et;
    }

    public ViewPager getAct_names_pager_vp() {
        return act_names_pager_vp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);
        utility = new Utility(this);
        findAllVies();
        // check for db
        if (!DB_Helper_Names.checkDataBase(this)) {
            // if there is no db then do that in another task
            copyDBTask = new CopyDBTask();
            copyDBTask.execute();
        } else {
            createPager();
        }
    }

    @Override
    protected void onResume() {
        defineDrawer();

        // A static flag set in Activity_Names_Details; it is cleared after one pass so the pages
        // reload once per change.
        if (Activity_Names_Details.actNamesNeedsRefresh) {
            // Each page from the adapter is cast to Fragment_Names, so every page the adapter
            // returns must be of that type.
            for (int i = 0 ; i < pagerAdapter.getCount() ; i++) {
                ((Fragment_Names) pagerAdapter.getItem(i)).refreshData();
            }
            Activity_Names_Details.actNamesNeedsRefresh = false;
        }

        super.onResume();
    }

    /**
     * Set only when onCreate starts a copy; onDestroy uses it to cancel the task and close its
     * dialog.
     */
    private CopyDBTask copyDBTask;

    @Override
    protected void onDestroy() {
        // The copy itself runs on, but its dialog and what it builds belong to this screen.
        if (copyDBTask != null) {
            // cancel(false) lets the copy run to its end but prevents onPostExecute from building
            // the pager on a destroyed screen.
            copyDBTask.cancel(false);
            copyDBTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    //----------------------- Copy names db one time job.................
    private class CopyDBTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Names.this);
            dialog.setMessage("در حال بارگذاری داده ها ...");
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the copy runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Runs on a worker thread and touches no views.
                DB_Helper_Names.copyDataBase(Activity_Names.this);
            } catch (IOException e) {
                Log.e("ERROR COPYING", "ERROR : " + e.getMessage());
                // A non-null result marks the copy as failed for onPostExecute.
                return "ERROR : " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (result != null) {
                // a failed copy leaves no database, so the screen has nothing to show
                Toast.makeText(Activity_Names.this, "خطا در بارگذاری داده ها", Toast.LENGTH_LONG).show();
                // With no database there is nothing to page through, so the screen closes.
                finish();
                return;
            }
            //  create the pager
            createPager();
        }
    }

    private void defineDrawer() {

        act_names_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_names_drawer_layout.openDrawer(act_names_drawer);
            }
        });

        Drawer_Manager.define(this);
    }

    private void createPager() {
        // The adapter uses the support fragment manager; the boy and girl buttons get their
        // listeners only here, so they have no click action until the pager exists.
        pagerAdapter = new Adapter_Pager_Names(getSupportFragmentManager());
        act_names_pager_vp.setAdapter(pagerAdapter);
        act_names_middle_panel_boy_btn.setOnClickListener(new View.OnClickListener()//
        {public void onClick(View v) {
            // Scrolls smoothly to page 0; the girl button below scrolls to page 1.
            act_names_pager_vp.setCurrentItem(0, true);
        }});
        act_names_middle_panel_girl_btn.setOnClickListener(new View.OnClickListener()//
        {public void onClick(View v) {
            act_names_pager_vp.setCurrentItem(1, true);
        }});
    }

    private void findAllVies() {
        act_names_pager_vp = (ViewPager) findViewById(R.id.act_names_pager_vp);
        act_names_middle_panel_fl = (FrameLayout) findViewById(R.id.act_names_middle_panel_fl);
        act_names_middle_panel_search_et = (EditText) findViewById(R.id.act_names_middle_panel_search_et);
        act_names_middle_panel_boy_btn = (ButtonFloat) findViewById(R.id.act_names_middle_panel_boy_btn);
        act_names_middle_panel_girl_btn = (ButtonFloat) findViewById(R.id.act_names_middle_panel_girl_btn);
        act_names_abar_drawer_btn = (ImageView) findViewById(R.id.act_names_abar_drawer_btn);
        act_names_abar_info_btn = (ImageView) findViewById(R.id.act_names_abar_info_btn);
        act_names_drawer_layout = (DrawerLayout) findViewById(R.id.act_names_drawer_layout);
        act_names_drawer = (RelativeLayout) findViewById(R.id.act_names_drawer);
    }
}
