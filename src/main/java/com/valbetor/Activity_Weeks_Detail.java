/*
 * Shows one week's entry, chosen by the "ID" string extra, with a paged header of images, a title
 * panel and an HTML body. Two Custom_ScrollViews move together: the outer one's scroll offset is
 * copied to the inner middle panel. The inner panel's listener moves the header at half speed and
 * shows or hides the action bar background when its content bottom is reached. The favourite
 * button writes the flag to the database and to the in-memory item together, and the share button
 * sends the title and body as plain text. A Handler on the main thread advances the header page
 * every five seconds until onDestroy clears it.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Weeks;
import com.valbetor.data.Model_Weeks;
import com.valbetor.libraries.viewpagerindicator.LinePageIndicator;
import com.valbetor.views.Custom_ScrollView;
import com.valbetor.views.SquareImageView;
import com.valbetor.views.ViewPager;

import java.util.ArrayList;

public class Activity_Weeks_Detail extends ActionBarActivity {

    private FrameLayout act_weeks_det_root_fl;
    private Utility utility;
    /**
     * Loaded once in onCreate from db.getItem(ID); every later read and the favourite toggle use
     * this one object.
     */
    private Model_Weeks item;
    private DB_Handler_Weeks db;
    /**
     * Stays 0 when the intent carries no extras, so getItem is then called with 0.
     */
    private int ID;

    //MAIN CONTENT
    private Custom_ScrollView act_weeks_det_main_sv, act_weeks_det_middle_panel_sv;
    private LinearLayout act_weeks_det_content_ll;
    private TextView act_weeks_det_main_tv;

    //HEADER IMAGE
    private FrameLayout act_weeks_det_header_iv_container_fl;
    private ViewPager act_weeks_det_header_image_vp;
    private LinePageIndicator act_weeks_det_header_image_vpi;


    //MIDDLE PANEL
    private FrameLayout act_weeks_det_middle_panel_fl;
    private TextView act_weeks_det_middle_panel_title_tv;
    private View act_weeks_det_middle_panel_transparent_v;

    //ABAR
    private View act_weeks_det_abar_color_bg_v;
    private SquareImageView act_weeks_det_abar_fave_btn, act_weeks_det_abar_share_btn;
    private ImageView act_weeks_det_abar_drawer_btn, act_weeks_det_abar_info_btn;
    private FrameLayout act_weeks_det_abar_fl;

    //DRAWER
    private DrawerLayout act_weeks_det_drawer_layout;
    private RelativeLayout act_weeks_det_drawer;


    //VARIABLE
    private boolean abarHasBackGround = false;

    /**
     * Header image resources per week, indexed directly by item.getWeekNumber() in
     * initHeaderImagePaging, so row n serves week n and row 0 serves week number 0. Each row holds
     * one or two images, which sets the page count. A week number below 0 or above 40 throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[][] IMAGES = {
            {R.drawable.w11_a},
            {R.drawable.w11_a},
            {R.drawable.w2_a},
            {R.drawable.w3_a},
            {R.drawable.w4_a, R.drawable.w4_b},
            {R.drawable.w5_a, R.drawable.w5_b},
            {R.drawable.w6_a, R.drawable.w6_b},
            {R.drawable.w7_a, R.drawable.w7_b},
            {R.drawable.w8_a, R.drawable.w8_b},
            {R.drawable.w9_a},
            {R.drawable.w10_b},
            {R.drawable.w11_a, R.drawable.w11_b},
            {R.drawable.w12_a, R.drawable.w12_b},
            {R.drawable.w13_b},
            {R.drawable.w14_a, R.drawable.w14_b},
            {R.drawable.w15_a, R.drawable.w15_b},
            {R.drawable.w16_a, R.drawable.w16_b},
            {R.drawable.w17_a, R.drawable.w17_b},
            {R.drawable.w18_a, R.drawable.w18_b},
            {R.drawable.w19_a, R.drawable.w19_b},
            {R.drawable.w20_a, R.drawable.w20_b},
            {R.drawable.w21_a, R.drawable.w21_b},
            {R.drawable.w22_a, R.drawable.w22_b},
            {R.drawable.w23_a, R.drawable.w23_b},
            {R.drawable.w24_a, R.drawable.w24_b},
            {R.drawable.w25_a, R.drawable.w25_b},
            {R.drawable.w26_a, R.drawable.w26_b},
            {R.drawable.w27_a, R.drawable.w27_b},
            {R.drawable.w28_a, R.drawable.w28_b},
            {R.drawable.w29_b},
            {R.drawable.w30_a, R.drawable.w30_b},
            {R.drawable.w31_a, R.drawable.w31_b},
            {R.drawable.w32_a, R.drawable.w32_b},
            {R.drawable.w33_a, R.drawable.w33_b},
            {R.drawable.w34_a, R.drawable.w34_b},
            {R.drawable.w35_a, R.drawable.w35_b},
            {R.drawable.w36_a, R.drawable.w36_b},
            {R.drawable.w37_a, R.drawable.w37_b},
            {R.drawable.w38_a, R.drawable.w38_b},
            {R.drawable.w39_a, R.drawable.w39_b},
            {R.drawable.w40_a, R.drawable.w40_b}
    };
    /**
     * Read by every imageChanger run. When true, the page is left as it is, but the timer keeps
     * rescheduling.
     */
    private boolean stopChangingImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeks_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, and parseInt throws
            // NumberFormatException on null or non-digit text.
            ID = Integer.parseInt(extras.getString("ID"));
        }

        utility = new Utility(this);
        db = new DB_Handler_Weeks(this);

        // Everything below reads item, so it must be loaded before the title, text, favourite icon
        // and header images are set.
        item = db.getItem(ID);

        findAllVies();

        // Spacer height is the screen height minus the header image height plus twice the panel
        // height. For example, a 1920 px screen, an 800 px header and a 100 px panel give 1920 −
        // (800 − 200) = 1320 px, truncated to int by the cast.
        float height = utility.getHeightinPx();
        float difference = getResources().getDimension(R.dimen.hdr_header_image_height);
        difference -= getResources().getDimension(R.dimen.mp_panel_height) * 2;
        height -= difference;
        act_weeks_det_middle_panel_transparent_v.getLayoutParams().height = (int) height;

        //set middle panel mutual scrolling for both the outer scrollview and the inner scrollview
        act_weeks_det_middle_panel_sv.setScrollingEnabled(false);


        // The inner panel is set not to scroll on its own, so copying the outer offset t to it is
        // what moves it.
        act_weeks_det_main_sv.setOnScrollChangedListener(new Custom_ScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                act_weeks_det_middle_panel_sv.setScrollY(t);
            }
        });
        act_weeks_det_middle_panel_sv.setOnScrollChangedListener(new Custom_ScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                //image vp parallax scroll
                act_weeks_det_header_image_vp.setTranslationY(t * 0.5f);

                // The inner view's last child is treated as its content, and diff is how far that
                // content's bottom lies below the visible bottom edge. For example, bottom 3000,
                // height 1800 and scrollY 1200 give diff 0, so the end is reached.
                View view = act_weeks_det_middle_panel_sv.getChildAt(act_weeks_det_middle_panel_sv.getChildCount() - 1);
                int diff = (view.getBottom() - (act_weeks_det_middle_panel_sv.getHeight() + act_weeks_det_middle_panel_sv.getScrollY()));

                // The flag keeps the slide-in from restarting on every scroll event once it has
                // started. It becomes true when the animation starts.
                if (diff <= 0 && !abarHasBackGround) {
                    // Hidden first; the listener below makes it visible when the animation starts
                    // and keeps it visible when it ends.
                    act_weeks_det_abar_color_bg_v.setVisibility(View.INVISIBLE);
                    abarHasBackGround = true;
                    Animation slideInAnimation = AnimationUtils.loadAnimation(Activity_Weeks_Detail.this, R.anim.abar_bg_slide_in);
                    act_weeks_det_abar_color_bg_v.startAnimation(slideInAnimation);

                    slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            act_weeks_det_abar_color_bg_v.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            act_weeks_det_abar_color_bg_v.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                } else if (diff > 0 && abarHasBackGround) {
                    // When the user scrolls back up, a running slide-in stops and the background is
                    // hidden at once, without an animation.
                    act_weeks_det_abar_color_bg_v.clearAnimation();
                    act_weeks_det_abar_color_bg_v.setVisibility(View.INVISIBLE);
                    abarHasBackGround = false;
                }
            }
        });

        // The stored text is parsed by Html.fromHtml, so tags in it become styled spans rather
        // than literal markup.
        act_weeks_det_middle_panel_title_tv.setText(item.getTitle());

        act_weeks_det_main_tv.setText(Html.fromHtml(item.getText()));


        if (item.isFave()) {
            act_weeks_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite);
        } else {
            act_weeks_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite_empty);
        }


        act_weeks_det_abar_fave_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database and the in-memory item change together, so item.isFave() stays
                // correct for the next tap and the icon. Each tap flips the state.
                if (item.isFave()) {
                    db.setFave(item.getId(), false);
                    item.setFave(false);
                    act_weeks_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite_empty);
                } else {
                    db.setFave(item.getId(), true);
                    item.setFave(true);
                    act_weeks_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite);
                }
            }
        });


        act_weeks_det_abar_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform line separator sits between the title and the body.
                String separator = System.getProperty("line.separator");
                String message = "";
                message += item.getTitle();
                message += separator;

                // Appends the text as rendered by Html.fromHtml; string concatenation converts it
                // with toString, so the shared text has no markup tags.
                message += act_weeks_det_main_tv.getText();


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sharingIntent, "???????????? ??????????"));
            }
        });


        initHeaderImagePaging();


    }

    private void initHeaderImagePaging() {
        // Selects the image row for this week and builds one fragment per image.
        Adapter_Pager_Weeks_detail_Image adapter = new Adapter_Pager_Weeks_detail_Image(getSupportFragmentManager(), IMAGES[item.getWeekNumber()]);
        act_weeks_det_header_image_vp.setAdapter(adapter);
        act_weeks_det_header_image_vpi.setViewPager(act_weeks_det_header_image_vp);

        act_weeks_det_header_image_vpi.setSelectedColor(getResources().getColor(R.color.mtrl_indigo_prim));
        // initHeaderImagePaging runs once from onCreate, so only one chain of 5000 ms runnables is
        // posted.
        imageChanger(5000);
    }

    /**
     * The Handler is bound to the creating thread's looper, here the main thread, so the ViewPager
     * is only touched on the UI thread. Each run schedules the next one, whatever the value of
     * stopChangingImage, until onDestroy removes it.
     */
    private void imageChanger(final int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!stopChangingImage) {
                    // Moves one page forward with smooth scrolling and wraps to page 0 when c
                    // equals getChildCount() − 1. With two child views, page 0 goes to 1 and page
                    // 1 goes back to 0.
                    int c = act_weeks_det_header_image_vp.getCurrentItem();
                    if (c == act_weeks_det_header_image_vp.getChildCount() - 1) {
                        act_weeks_det_header_image_vp.setCurrentItem(0, true);
                    } else {
                        act_weeks_det_header_image_vp.setCurrentItem(c + 1, true);
                    }
                }
                imageChanger(delayMillis);
            }
        }, delayMillis);
    }

    /**
     * One instance is shared by every imageChanger run, so a single removeCallbacksAndMessages
     * call clears them all.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message of this handler, which ends the
        // image loop before the views go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        defineDrawer();
        super.onResume();
    }

    /****************************************************************************
     * Drawer Functions
     ****************************************************************************/
    private void defineDrawer() {
        // Re-run on every resume; the new listener replaces the old one rather than adding to it.
        act_weeks_det_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_weeks_det_drawer_layout.openDrawer(act_weeks_det_drawer);
            }
        });
        Drawer_Manager.define(this);
    }

    private void findAllVies() {
        act_weeks_det_root_fl = (FrameLayout) findViewById(R.id.act_weeks_det_root_fl);
        act_weeks_det_main_sv = (Custom_ScrollView) findViewById(R.id.act_weeks_det_main_sv);
        act_weeks_det_content_ll = (LinearLayout) findViewById(R.id.act_weeks_det_content_ll);
        act_weeks_det_main_tv = (TextView) findViewById(R.id.act_weeks_det_main_tv);

        //MIDDLE PANEL
        act_weeks_det_middle_panel_sv = (Custom_ScrollView) findViewById(R.id.act_weeks_det_middle_panel_sv);
        act_weeks_det_header_iv_container_fl = (FrameLayout) findViewById(R.id.act_weeks_det_header_iv_container_fl);
        act_weeks_det_header_image_vp = (ViewPager) findViewById(R.id.act_weeks_det_header_image_vp);
        act_weeks_det_header_image_vpi = (LinePageIndicator) findViewById(R.id.act_weeks_det_header_image_vpi);

        act_weeks_det_middle_panel_fl = (FrameLayout) findViewById(R.id.act_weeks_det_middle_panel_fl);
        act_weeks_det_middle_panel_title_tv = (TextView) findViewById(R.id.act_weeks_det_middle_panel_title_tv);
        act_weeks_det_middle_panel_transparent_v = findViewById(R.id.act_weeks_det_middle_panel_transparent_v);

        //ABAR
        act_weeks_det_abar_fave_btn = (SquareImageView) findViewById(R.id.act_weeks_det_abar_fave_btn);
        act_weeks_det_abar_share_btn = (SquareImageView) findViewById(R.id.act_weeks_det_abar_share_btn);
        act_weeks_det_abar_fl = (FrameLayout) findViewById(R.id.act_weeks_det_abar_fl);
        act_weeks_det_abar_color_bg_v = findViewById(R.id.act_weeks_det_abar_color_bg_v);
        act_weeks_det_abar_drawer_btn = (ImageView) findViewById(R.id.act_weeks_det_abar_drawer_btn);
        act_weeks_det_abar_info_btn = (ImageView) findViewById(R.id.act_weeks_det_abar_info_btn);

        //DRAWER
        act_weeks_det_drawer_layout = (DrawerLayout) findViewById(R.id.act_weeks_det_drawer_layout);
        act_weeks_det_drawer = (RelativeLayout) findViewById(R.id.act_weeks_det_drawer);


    }

    /******************************************************************************************
     * PAGER HELPER CLASSES
     ******************************************************************************************/
    private class Adapter_Pager_Weeks_detail_Image extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        /**
         * Each resource id becomes a fragment, created up front and kept in the list, so getItem
         * returns the same instance for a position every time. FragmentPagerAdapter calls getItem
         * only when the fragment manager holds no fragment for that position.
         */
        public Adapter_Pager_Weeks_detail_Image(FragmentManager fm, Integer[] data) {
            super(fm);
            fragments = new ArrayList<>();
            for (Integer i : data) {
                Fragment frag = Fragment_Weeks_detail_Image.newInstance(i);
                fragments.add(frag);
            }

        }

        @Override
        public int getCount() {
            // Equal to the row length from IMAGES, so one or two pages.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
