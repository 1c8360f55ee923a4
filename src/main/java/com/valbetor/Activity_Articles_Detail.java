/*
 * Shows one article, found by an ID passed as a string extra, with its title, HTML body, a
 * favourite toggle and a share action. Tapping the favourite button writes the new state through
 * DB_Handler_Articles, mirrors it in the loaded item and its icon, and raises the public static
 * actArticlesNeedsRefresh flag, which Activity_Articles checks on resume to reload its pages. The
 * title panel's background colour is chosen from the article's category.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Articles;
import com.valbetor.data.Model_Article;
import com.valbetor.views.SquareImageView;

public class Activity_Articles_Detail extends ActionBarActivity {

    /**
     * Stays 0 when the intent carries no extras; otherwise it is parsed from the "ID" string
     * extra.
     */
    private int ID;

    /**
     * Shared with Activity_Articles, which reads it in onResume and sets it back to false after
     * reloading its pages.
     */
    public static boolean actArticlesNeedsRefresh = false;

    //widgets
    private FrameLayout act_articles_det_root_fl;
    private TextView act_articles_det_main_tv;

    /**
     * middle panel views
     */
    private FrameLayout act_articles_det_middle_panel_title_fl;
    private TextView act_articles_det_middle_panel_title_tv;

    /**
     * action bar
     */
    private SquareImageView act_articles_det_abar_share_btn;
    private SquareImageView act_articles_det_abar_fave_btn;
    private SquareImageView act_articles_det_abar_info_btn;
    private SquareImageView act_articles_det_abar_drawer_btn;

    /**
     * drawer widgets
     */
    private DrawerLayout act_articles_det_drawer_layout;
    private RelativeLayout act_articles_det_drawer;

    /**
     * objects
     */
    private Utility utility;
    private DB_Handler_Articles db;
    private Model_Article item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be decimal text: Integer.parseInt throws NumberFormatException on
            // non-numeric text and on null.
            ID = Integer.parseInt(extras.getString("ID"));
        }

        utility = new Utility(this);
        db = new DB_Handler_Articles(this);
        // Loaded before the views are bound; the title, body, icon and header colour below are all
        // filled from this one item.
        item = db.getItem(ID);
        findAllVies();

        // fill data
        act_articles_det_middle_panel_title_tv.setText(item.getTitle());
        // Html.fromHtml turns the stored markup into styled text, so tags in the article body
        // render as formatting instead of appearing literally.
        act_articles_det_main_tv.setText(Html.fromHtml(item.getText()));
        // The icon shows the favourite state stored when the screen opened; the click listener
        // keeps it in step afterwards.
        if (item.isFave()) act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite);
        else
            act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite_empty);

        // listeners
        act_articles_det_abar_fave_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised on every tap, so even a tap that is undone by a second tap makes the list
                // screen reload.
                actArticlesNeedsRefresh = true;
                if (item.isFave()) {
                    // The database is written first, then the in-memory item, so the next tap
                    // reads the new state without another query: a favourite item becomes
                    // setFave(id, false), item false, empty icon.
                    db.setFave(item.getId(), false);
                    item.setFave(false);
                    act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite_empty);
                } else {
                    db.setFave(item.getId(), true);
                    item.setFave(true);
                    act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite);

                }
            }
        });
        act_articles_det_abar_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = "";
                // Appending getText() to a String uses the styled text's toString, so the shared
                // body is the rendered text without HTML tags.
                body = body + act_articles_det_main_tv.getText();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The subject line carries the app's name resource, and the body carries the
                // article text.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
                // createChooser lets the user pick the target app each time, with the second
                // argument as the chooser's title.
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
            }
        });

        // The category picks the header colour; a category other than these three leaves the
        // layout's own background.
        if (item.getCategory() == Model_Article.Category.BEFORE_PREGNANCY) {
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.mtrl_purple_deep_sec));
        } else if (item.getCategory() == Model_Article.Category.WHILE_PREGNANCY) {
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.green_dark));
        } else if (item.getCategory() == Model_Article.Category.AFTER_PREGNANCY) {
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.mtrl_teal_prim));
        }
    }

    @Override
    protected void onResume() {
        // Like the list screen, the drawer button and Drawer_Manager.define are set up again on
        // each resume.
        defineDrawer();
        super.onResume();
    }

    /**
     * define Drawer
     */
    private void defineDrawer() {
        act_articles_det_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_articles_det_drawer_layout.openDrawer(act_articles_det_drawer);
            }
        });
        Drawer_Manager.define(this);
    }

    /**
     * find views
     */
    private void findAllVies() {
        // Each cast must match the view type in activity_articles_detail, or a ClassCastException
        // is thrown during onCreate.
        act_articles_det_root_fl = (FrameLayout) findViewById(R.id.act_articles_det_root_fl);
        act_articles_det_main_tv = (TextView) findViewById(R.id.act_articles_det_main_tv);

        /**
         * middle panel views
         */
        act_articles_det_middle_panel_title_fl = (FrameLayout) findViewById(R.id.act_articles_det_middle_panel_title_fl);
        act_articles_det_middle_panel_title_tv = (TextView) findViewById(R.id.act_articles_det_middle_panel_title_tv);

        /**
         * action bar views
         */
        act_articles_det_abar_share_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_share_btn);
        act_articles_det_abar_fave_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_fave_btn);
        act_articles_det_abar_info_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_info_btn);
        act_articles_det_abar_drawer_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_drawer_btn);

        /**
         * drawer views
         */
        act_articles_det_drawer_layout = (DrawerLayout) findViewById(R.id.act_articles_det_drawer_layout);
        act_articles_det_drawer = (RelativeLayout) findViewById(R.id.act_articles_det_drawer);
    }
}
