/*
 * Shows a calendar as a paged view whose pages come from Adapter_Pager_Calendar, with a settings
 * dialog and a guide dialog. The settings dialog reads and writes durations through
 * Calendar_Manager. After a save or a delete it rebuilds the pager through refreshPager, which
 * also empties the static Fragment_Calendar.all_data map so the pages load their data again. A
 * first-run flag in the package-named shared preferences shows a ShowcaseView hint on the settings
 * button once, and the guide dialog can show that hint again. On each resume, onResume reattaches
 * the drawer button and calls Drawer_Manager.
 */
package com.valbetor;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.valbetor.views.SquareImageView;
import com.valbetor.views.ViewPager;

import java.util.HashMap;

public class Activity_Calendar extends ActionBarActivity {
    private Utility utility;

    private ViewPager act_cal_pager;
    private ImageView act_cal_drawer_btn;
    private SquareImageView act_cal_abar_settings_btn;
    private SquareImageView act_cal_abar_info_btn;

    private DrawerLayout act_cal_drawer_layout;
    private RelativeLayout act_cal_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        //Initializations
        utility = new Utility(this);

        //Views
        findAllVies();

        // Must follow findAllVies, since createPager reads act_cal_pager.
        createPager();

        //Detail
        act_cal_abar_settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();
            }
        });

        act_cal_abar_info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Defaults to true, so the hint appears on first launch. apply then writes false in the
        // background, so later creations skip the hint.
        boolean need_cal_tut = prefs.getBoolean("NEED_CAL_TUT", true);
        if (need_cal_tut) {
            showCase();
            prefs.edit().putBoolean("NEED_CAL_TUT", false).apply();
        }
    }

    /**
     * Builds and shows a highlight over the settings button with the tutorial title. It reads
     * act_cal_abar_settings_btn, so findAllVies must already have run.
     */
    private void showCase() {
        ShowcaseView.Builder sb = new ShowcaseView.Builder(this, true);
        sb.setTarget(new ViewTarget(act_cal_abar_settings_btn));
        sb.setContentTitle(R.string.act_cal_tut);
        sb.setStyle(R.style.CustomShowcaseTheme);
        sb.build();
    }

    private void createPager() {
        Adapter_Pager_Calendar adapter = new Adapter_Pager_Calendar(getSupportFragmentManager());
        act_cal_pager.setAdapter(adapter);
        // Moves two pages past the pager's current item right after the adapter is set. If the
        // pager starts at item 0, this opens page 2.
        act_cal_pager.setCurrentItem(act_cal_pager.getCurrentItem() + 2);
    }

    public void refreshPager() {
        // Skips the rebuild while the pager has no child views, and in that case the cached map is
        // left untouched.
        if (act_cal_pager.getChildCount() != 0) {
            // Swapping in an empty map drops the data cached in the static field, so the rebuilt
            // fragments have to fill it again.
            com.valbetor.Fragment_Calendar.all_data = new HashMap<>();

            // The position is read before the new adapter replaces the old fragments and is
            // restored afterwards, so the user stays on the same page: page 5 stays page 5.
            int pos = act_cal_pager.getCurrentItem();
            Adapter_Pager_Calendar adapter = new Adapter_Pager_Calendar(getSupportFragmentManager());
            act_cal_pager.setAdapter(adapter);
            act_cal_pager.setCurrentItem(pos);
        }
    }

    /**
     * Closes on back or an outside touch. The tutorial link dismisses the dialog first and then
     * replays showCase.
     */
    private void showInfoDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_calendar_guide);

        TextView close = (TextView) dialog.findViewById(R.id.dialog_cal_guide_close);
        TextView tut = (TextView) dialog.findViewById(R.id.dialog_cal_guide_tut);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCase();
            }
        });

        dialog.show();
    }

    private void showSettingsDialog() {
        // One manager instance serves the prefill below and is captured by both the ok and the
        // delete handlers.
        final Calendar_Manager calendar_manager = new Calendar_Manager(this);

        //Dialog
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        // With back and outside touches disabled, only the ok, cancel or delete buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_calendar);

        TextView ok = (TextView) dialog.findViewById(R.id.dialog_cal_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cal_cancel);
        TextView delete = (TextView) dialog.findViewById(R.id.dialog_cal_delete);

        final EditText pms_et = (EditText) dialog.findViewById(R.id.dialog_cal_pms_et);
        // Each field is prefilled with its currently stored value as decimal text.
        pms_et.setText(String.valueOf(calendar_manager.getPmsDuration()));

        final EditText no_pms_et = (EditText) dialog.findViewById(R.id.dialog_cal_no_pms_et);
        no_pms_et.setText(String.valueOf(calendar_manager.getNoPmsDuration()));

        final EditText ovulation_days_et = (EditText) dialog.findViewById(R.id.dialog_cal_ovulation_days_et);
        ovulation_days_et.setText(String.valueOf(calendar_manager.getOvulationDays()));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read before any is stored: an empty or other non-integer
                // field keeps the dialog open and stores nothing. The pager is rebuilt only after
                // all three values are stored.
                int pms, noPms, ovulationDays;
                try {
                    // parseInt accepts signed values, so 0 or -3 pass and are stored unchanged.
                    // Only empty or non-numeric text is rejected.
                    pms = Integer.parseInt(pms_et.getText().toString());
                    noPms = Integer.parseInt(no_pms_et.getText().toString());
                    ovulationDays = Integer.parseInt(ovulation_days_et.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(Activity_Calendar.this, "لطفا همه مقادیر را وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
                calendar_manager.setPmsDuration(pms);
                calendar_manager.setNoPmsDuration(noPms);
                calendar_manager.setOvulationDays(ovulationDays);

                //Refresh
                refreshPager();

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored calendar data through the manager, then rebuilds the pager so
                // the emptied state shows on the current page.
                calendar_manager.deleteAll();

                //Refresh
                refreshPager();

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        // Rebinds the drawer button and runs Drawer_Manager before the superclass resume, on every
        // return to the screen.
        defineDrawer();
        super.onResume();
    }

    //Actionbar Drawer
    private void defineDrawer() {
        act_cal_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_cal_drawer_layout.openDrawer(act_cal_drawer);
            }
        });

        Drawer_Manager.define(this);
    }

    private void findAllVies() {
        act_cal_pager = (ViewPager)findViewById(R.id.act_cal_pager);
        act_cal_drawer_btn = (ImageView) findViewById(R.id.act_cal_drawer_btn);
        act_cal_abar_settings_btn = (SquareImageView) findViewById(R.id.act_cal_abar_settings_btn);
        act_cal_abar_info_btn = (SquareImageView) findViewById(R.id.act_cal_abar_info_btn);

        act_cal_drawer_layout = (DrawerLayout) findViewById(R.id.act_cal_drawer_layout);
        act_cal_drawer = (RelativeLayout) findViewById(R.id.act_cal_drawer);
    }
}
