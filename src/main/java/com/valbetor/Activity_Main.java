/*
 * Main home screen: on creation it sends a first run to sign-up, sets a random header image, sizes
 * and links two scroll views, wires the menu rows to their screens and shows reminders that are
 * due. The main scroll view drives the middle panel's position, and the middle panel's listener
 * moves the header and shows or hides the action bar background, with abarHasBackGround as the
 * state those branches share. On every resume the drawer is set up again and, for a pregnant user,
 * the this-week card is filled from the weeks database; CopyWeeksDBTask copies that database first
 * when it is missing. Header images are decoded off the main thread by BitmapWorkerTask.
 */
package com.valbetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.views.LayoutRipple;
import com.valbetor.data.DB_Handler_Weeks;
import com.valbetor.data.DB_Helper_Weeks;
import com.valbetor.data.Model_Weeks_Simple;
import com.valbetor.views.Custom_ScrollView;
import com.valbetor.views.SquareImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Random;

public class Activity_Main extends ActionBarActivity {

    //@formatter:off
    private DrawerLayout act_main_drawer_layout;
    private LinearLayout drawer_main_root_ll;
    private LinearLayout act_main_content_ll;
    private RelativeLayout act_main_drawer;
    private CardView act_main_this_week_card;
    private KenBurnsView act_main_header_iv;
    private Custom_ScrollView act_main_main_sv;
    private Custom_ScrollView act_main_middle_panel_sv;
    private FrameLayout act_main_root_fl;
    private FrameLayout act_main_middle_panel_fl;
    private FrameLayout act_main_abar_fl;
    private View act_main_middle_panel_transparent_v;
    private View act_main_abar_color_bg_v;
    private TextView act_main_this_week_tv;
    private SquareImageView act_main_abar_drawer_btn;
    private SquareImageView act_main_abar_info_btn;
    private LayoutRipple act_main_menu_articles_lr;
    private LayoutRipple act_main_menu_articles_2_lr;
    private LayoutRipple act_main_menu_names_lr;
    private LayoutRipple act_main_menu_weeks_lr;
    private LayoutRipple act_main_menu_formula_lr;
    private LayoutRipple act_main_menu_calendar_lr;
    private LayoutRipple act_main_menu_reminder_lr;
    private LayoutRipple act_main_menu_test_lr;
    private LayoutRipple act_main_menu_contact_lr;
    private ButtonFloat act_main_middle_panel_user_btn;
    //@formatter:on
    private int RIPPLE_SPEED = 15;

    /**
     * Id of the week shown on the card; the card's click listener reads it only when tapped, so it
     * uses the latest value set by defineThisWeek.
     */
    private int thisWeekId;

    /**
     * Private preferences named after the package; this class reads only the first-run flag from
     * them.
     */
    private SharedPreferences prefs = null;

    /**
     * Read and written only by the middle panel scroll listener, whose two branches flip it
     * between shown and hidden.
     */
    private boolean abarHasBackGround = false;

    private Utility utility;

    //----------------------- sequence of initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //check for first run
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // FIRST_RUN defaults to true, so a missing key counts as a first run; nothing in this
        // class writes the flag.
        if (prefs.getBoolean("FIRST_RUN", true)) {
            //if its first time then open the sign up page
            Intent i = new Intent(this, Activity_SignUp.class);
            startActivity(i);
            // finish() only schedules the close, so the rest of onCreate still runs after the
            // sign-up screen is started.
            finish();
        }
        utility = new Utility(this);

        // Scales the ripple speed by the value from utility.getScreenInche and truncates it; a
        // value of 5.5 would give 15 × 5.5 = 82.5, stored as 82. A new activity instance starts
        // again from 15.
        RIPPLE_SPEED = (int) (RIPPLE_SPEED * utility.getScreenInche());

        findAllVies();

        defineHeaderImageView();

        // Sizes the transparent spacer to the screen height minus (header height − button radius −
        // panel height), all in pixels; with a 1920 px screen, a 600 header, a 56 radius and a 200
        // panel, the difference is 344 and the spacer is 1576 px tall.
        float height = utility.getHeightinPx();
        float difference = getResources().getDimension(R.dimen.hdr_header_image_height);
        difference -= getResources().getDimension(R.dimen.mp_circle_btn_radius);
        difference -= getResources().getDimension(R.dimen.mp_panel_height);

        height = height - difference;
        act_main_middle_panel_transparent_v.getLayoutParams().height = (int) (height);

        // Touch scrolling on the middle panel is off, so its position comes only from the main
        // scroll view below.
        act_main_middle_panel_sv.setScrollingEnabled(false);

        act_main_main_sv.setOnScrollChangedListener(new Custom_ScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Copies the main view's vertical offset onto the middle panel so both always sit
                // at the same position.
                act_main_middle_panel_sv.setScrollY(t);
            }
        });

        act_main_middle_panel_sv.setOnScrollChangedListener(new Custom_ScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Moves the header down by half the scroll distance, so it drifts up at half speed
                // behind the content; a scroll of 400 gives a translation of 200.
                act_main_header_iv.setTranslationY(t * 0.5f);

                View view = act_main_middle_panel_sv.getChildAt(act_main_middle_panel_sv.getChildCount() - 1);
                // Gap between the bottom of the last child and the visible bottom edge; with a
                // child bottom of 3000, a height of 1800 and scrollY 1200 the gap is 0, which
                // counts as the bottom.
                int diff = (view.getBottom() - (act_main_middle_panel_sv.getHeight() + act_main_middle_panel_sv.getScrollY()));

                // The flag makes the slide-in start when the bottom is reached, not again on every
                // later scroll event while it runs or once the background is shown.
                if (diff <= 0 && !abarHasBackGround) {
                    //bottom reached: show the actionbar background with a slide in animation
                    act_main_abar_color_bg_v.setVisibility(View.INVISIBLE);
                    abarHasBackGround = true;
                    Animation slideInAnimation = AnimationUtils.loadAnimation(Activity_Main.this, R.anim.abar_bg_slide_in);
                    // startAnimation only schedules the animation for the next drawing pass, so
                    // the listener attached just after it still receives onAnimationStart.
                    act_main_abar_color_bg_v.startAnimation(slideInAnimation);
                    slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                            // The view was made invisible just before the animation started, so it
                            // is shown as soon as the slide begins and made visible again when the
                            // slide ends.
                            act_main_abar_color_bg_v.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            act_main_abar_color_bg_v.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (diff > 0 && abarHasBackGround) {
                    // Scrolling back up from the bottom stops a running slide-in and hides the
                    // background at once, and lets the next arrival animate again.
                    act_main_abar_color_bg_v.clearAnimation();
                    act_main_abar_color_bg_v.setVisibility(View.INVISIBLE);
                    abarHasBackGround = false;
                }
            }
        });

        // Opens sign-up on top of this screen; unlike the first-run path, the main screen stays
        // open.
        act_main_middle_panel_user_btn.setRippleSpeed(RIPPLE_SPEED);
        act_main_middle_panel_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Main.this, Activity_SignUp.class);
                startActivity(i);
            }
        });

        // All nine menu rows share the same scaled ripple speed.
        act_main_menu_articles_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_articles_2_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_names_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_weeks_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_formula_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_calendar_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_test_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_reminder_lr.setRippleSpeed(RIPPLE_SPEED);
        act_main_menu_contact_lr.setRippleSpeed(RIPPLE_SPEED);

        //@formatter:off
        act_main_menu_names_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Names.class);startActivity(i);}});
        // Each row starts its own screen on top of this one, and none of these listeners closes
        // the main activity.
        act_main_menu_weeks_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Weeks.class);startActivity(i);}});
        act_main_menu_articles_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Articles.class);startActivity(i);}});
        act_main_menu_articles_2_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Articles_2.class);startActivity(i);}});
        act_main_menu_formula_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Formula.class);startActivity(i);}});
        act_main_menu_calendar_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Calendar.class);startActivity(i);}});
        act_main_menu_test_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Test.class);startActivity(i);}});
        act_main_menu_reminder_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Reminder.class);startActivity(i);}});
        act_main_menu_contact_lr.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {Intent i = new Intent(Activity_Main.this, Activity_Contact.class);startActivity(i);}});
        //@formatter:on

        showReminders();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the drawer button listener and the Drawer_Manager setup are
        // redone each time the screen returns.
        defineDrawer();

        // Only a pregnant user sees the this-week card; for anyone else it is hidden.
        if (Fragment_SignUp_Three.getIsPregnant(this)) {
            //check for db for simple weeks
            if (!DB_Helper_Weeks.checkDataBase(this)) {
                //if there is no db for simple weeks then do that in another task
                copyWeeksDBTask = new CopyWeeksDBTask();
                // The card is filled later, in the task's onPostExecute after the copy; the
                // reference is kept so onDestroy can cancel the task and close its dialog.
                copyWeeksDBTask.execute();
            } else {
                try {
                    // The database already exists, so the card is filled at once; because this
                    // runs on every resume, the card follows week changes between visits.
                    defineThisWeek();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            act_main_this_week_card.setVisibility(View.GONE);
        }

        super.onResume();
    }

    //----------------------- show reminders manager
    private void showReminders() {
        //increase run count and add auto reminders
        Reminder_Manager.incrementRunCount(this);
        // The count is read after the increment, so it includes this run; auto reminders are added
        // on runs 20, 40, 60 and so on, and never before run 20.
        int run_count = Reminder_Manager.getRunCount(this);
        if (run_count >= 20) {
            if (run_count % 20 == 0) {
                Reminder_Manager.addAutoReminders(this);
            }
        }
        Reminder_Manager rm = new Reminder_Manager(this);
        // The current pregnancy week both selects the pregnancy-week reminders and filters out the
        // excluded ones below.
        int thisPregWeek = Reminder_Manager.getPregWeek(this);
        Model_Date today = new Model_Date();
        ArrayList<Model_Reminder> allReminders = rm.getAll();
        ArrayList<Model_Reminder> needReminding = new ArrayList<Model_Reminder>();
        for (Model_Reminder item : allReminders) {
            // A pregnancy reminder matches when any of its weeks equals the current week; any
            // other reminder matches by date.
            if (item.isDateIsPreg()) {
                for (int i : item.getPregnancyWeeks()) {
                    if (thisPregWeek == i)//if thisPregWeek should be remind
                        needReminding.add(item);
                }
            } else {
                // A dated reminder matches when its date is after today, or when its text form
                // equals today's text form, compared ignoring case.
                if (item.getDate().isAfter(today) || item.getDate().toString().equalsIgnoreCase(today.toString())) {
                    needReminding.add(item);
                }
            }
        }

        // Drops pregnancy reminders whose dontShowInThisWeeks lists the current week; remove(c)
        // shifts the later items left, so c-- makes the loop check the item that moved into slot
        // c, and break stops after a single removal.
        for (int c = 0; c < needReminding.size(); c++) {
            Model_Reminder item = needReminding.get(c);
            if (item.isDateIsPreg()) {
                // A null exclusion list means the reminder is shown in every matching week.
                if (item.dontShowInThisWeeks != null) {
                    for (int i : item.dontShowInThisWeeks) {
                        if (thisPregWeek == i) {
                            needReminding.remove(c);
                            c--;
                            break;
                        }
                    }
                }

            }
        }

        for (Model_Reminder rem : needReminding) {
            // Each remaining reminder gets its own dialog, in list order.
            Reminder_Manager.showReminderDialog(this, rem);
        }

    }

    //----------------------- define this week part.................
    private void defineThisWeek() throws ParseException {
        // A week outside 1 to 40 hides the card; for example 0 or 41 returns before the database
        // is opened.
        int weekNumber = Reminder_Manager.getPregWeek(this);
        if (weekNumber > 40) {
            //   it's 40 weeks so they no need to read any thing again
            act_main_this_week_card.setVisibility(View.GONE);
            return;
        }
        if (weekNumber < 1) {
            act_main_this_week_card.setVisibility(View.GONE);
            return;
        }
        DB_Handler_Weeks dbWeeks = new DB_Handler_Weeks(this);
        // Loads only the id and title for this week; the id goes into thisWeekId for the click
        // listener.
        Model_Weeks_Simple item = dbWeeks.getItemByWeekNumberNameOnly(weekNumber);
        thisWeekId = item.getId();
        act_main_this_week_tv.setText(item.getTitle());

        act_main_this_week_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Main.this, Activity_Weeks_Detail.class);
                // The detail screen receives the week id as a string extra under the key "ID".
                i.putExtra("ID", String.valueOf(thisWeekId));
                startActivity(i);
            }
        });

        // The card is shown only after its text and listener are set, whatever state an earlier
        // pass left it in.
        act_main_this_week_card.setVisibility(View.VISIBLE);
    }

    /**
     * Set only when onResume starts a copy and null otherwise, which is what onDestroy checks.
     */
    private CopyWeeksDBTask copyWeeksDBTask;

    @Override
    protected void onDestroy() {
        // The copy itself runs on, but its dialog and what it builds belong to this screen.
        if (copyWeeksDBTask != null) {
            // cancel(false) does not interrupt the copy; AsyncTask then calls onCancelled instead
            // of onPostExecute, so defineThisWeek is not run for a destroyed screen.
            copyWeeksDBTask.cancel(false);
            // The dialog exists at this point because onPreExecute runs on the main thread inside
            // execute().
            copyWeeksDBTask.dialog.dismiss();
        }
        super.onDestroy();
    }

    //----------------------- Copy weeks one time job.................
    private class CopyWeeksDBTask extends AsyncTask<Void, Void, String> {
        /**
         * Created in onPreExecute and closed when the copy ends or in onDestroy.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main.this);
            dialog.setMessage("در حال بارگذاری داده ها ...");
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the copy runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Runs on a worker thread; it only copies the database and touches no views.
                DB_Helper_Weeks.copyDataBase(Activity_Main.this);
            } catch (IOException e) {
                Log.e("ERROR COPYING", "ERROR : " + e.getMessage());
                // A non-null result signals failure to onPostExecute, and null signals success.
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
            // a failed copy leaves no weeks database, so the this-week card stays hidden
            if (result != null)
                return;
            try {
                // Runs on the main thread after a successful copy and fills the card the same way
                // onResume does.
                defineThisWeek();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void defineDrawer() {

        act_main_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the side panel held in act_main_drawer.
                act_main_drawer_layout.openDrawer(act_main_drawer);
            }
        });

        Drawer_Manager.define(this);
    }

    //----------------------- define header part.................
    private void defineHeaderImageView() {
        // One of three header images is picked at random for each new activity instance.
        int[] imgs = {R.drawable.main_header_a, R.drawable.main_header_b, R.drawable.main_header_c};
        int img = imgs[new Random().nextInt(imgs.length)];
        // Passing true decodes the image through BitmapWorkerTask rather than on the main thread.
        setImage(act_main_header_iv, img, true);
    }

    //----------------------- find all views part.................
    private void findAllVies() {
        act_main_root_fl = (FrameLayout) findViewById(R.id.act_main_root_fl);
        act_main_main_sv = (Custom_ScrollView) findViewById(R.id.act_main_main_sv);
        act_main_content_ll = (LinearLayout) findViewById(R.id.act_main_content_ll);
        act_main_this_week_card = (CardView) findViewById(R.id.act_main_this_week_card);
        act_main_this_week_tv = (TextView) findViewById(R.id.act_main_this_week_tv);
        act_main_menu_articles_lr = (LayoutRipple) findViewById(R.id.act_main_menu_articles_lr);
        act_main_menu_articles_2_lr = (LayoutRipple) findViewById(R.id.act_main_menu_articles_2_lr);
        act_main_menu_weeks_lr = (LayoutRipple) findViewById(R.id.act_main_menu_weeks_lr);
        act_main_menu_names_lr = (LayoutRipple) findViewById(R.id.act_main_menu_names_lr);
        act_main_menu_formula_lr = (LayoutRipple) findViewById(R.id.act_main_menu_formula_lr);
        act_main_menu_calendar_lr = (LayoutRipple) findViewById(R.id.act_main_menu_calendar_lr);
        act_main_menu_reminder_lr = (LayoutRipple) findViewById(R.id.act_main_menu_reminder_lr);
        act_main_menu_contact_lr = (LayoutRipple) findViewById(R.id.act_main_menu_contact_lr);
        act_main_menu_test_lr = (LayoutRipple) findViewById(R.id.act_main_menu_test_lr);
        act_main_middle_panel_sv = (Custom_ScrollView) findViewById(R.id.act_main_middle_panel_sv);
        act_main_header_iv = (KenBurnsView) findViewById(R.id.act_main_header_iv);
        act_main_middle_panel_fl = (FrameLayout) findViewById(R.id.act_main_middle_panel_fl);
        act_main_middle_panel_user_btn = (ButtonFloat) findViewById(R.id.act_main_middle_panel_user_btn);
        act_main_middle_panel_transparent_v = findViewById(R.id.act_main_middle_panel_transparent_v);
        act_main_abar_fl = (FrameLayout) findViewById(R.id.act_main_abar_fl);
        act_main_abar_color_bg_v = findViewById(R.id.act_main_abar_color_bg_v);
        act_main_abar_drawer_btn = (SquareImageView) findViewById(R.id.act_main_abar_drawer_btn);
        act_main_abar_info_btn = (SquareImageView) findViewById(R.id.act_main_abar_info_btn);
        drawer_main_root_ll = (LinearLayout) findViewById(R.id.drawer_main_root_ll);
        act_main_drawer_layout = (DrawerLayout) findViewById(R.id.act_main_drawer_layout);
        act_main_drawer = (RelativeLayout) findViewById(R.id.act_main_drawer);
    }

    //----------------------- Utility functions part.................
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // Set AutoSample Settings
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without pixel data; the second
        // pass decodes with the sample size worked out from those bounds.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // With inJustDecodeBounds back to false, this call returns the actual bitmap.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        return inSampleSize;
    }

    private void setImage(ImageView iv, int res, boolean asyncTask) {
        // true decodes on a worker thread through BitmapWorkerTask; false sets the resource
        // directly on the calling thread.
        if (asyncTask) {
            BitmapWorkerTask task = new BitmapWorkerTask(iv);
            task.execute(res);
        } else {
            iv.setImageResource(res);
        }
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        private int imgResId = 0;

        public BitmapWorkerTask(ImageView imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Stores the resource id and decodes it with a requested size of 100 × 100.
            imgResId = params[0];
            return decodeSampledBitmapFromResource(getResources(), imgResId, 100, 100);
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The bitmap is null when decoding fails, and then the view is left unchanged.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
