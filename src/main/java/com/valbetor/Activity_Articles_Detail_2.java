/*
 * Shows one stored article, chosen by a numeric ID passed as a string intent extra. onCreate reads
 * the ID, loads the article through the articles database handler, fills in the title and the
 * HTML-rendered body, and wires the action-bar buttons. The favorite button writes the new state
 * to both the database and the loaded item, swaps its icon and raises a static refresh flag. The
 * share button sends the displayed body as plain text through a chooser. On each resume, onResume
 * attaches the drawer button and hands the activity to Drawer_Manager.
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

import com.valbetor.data.DB_Handler_Articles_2;
import com.valbetor.data.Model_Article_2;
import com.valbetor.views.SquareImageView;

public class Activity_Articles_Detail_2 extends ActionBarActivity {

    /**
     * Holds the article ID taken from the extras. When the intent has no extras, it stays 0 and
     * that value is still passed to getItem.
     */
    private int ID;

    /**
     * Static, so it outlives this activity. Every favorite toggle sets it to true, and this class
     * never clears it.
     */
    public static boolean actArticlesNeedsRefresh = false;

    private Utility utility;
    private DB_Handler_Articles_2 db;
    /**
     * Loaded once in onCreate. The favorite listener keeps its fave field in step with the
     * database, so the next click reads the current state.
     */
    private Model_Article_2 item;

    private FrameLayout act_articles_det_root_fl;
    private TextView act_articles_det_main_tv;
    private TextView act_articles_det_middle_panel_title_tv;
    private FrameLayout act_articles_det_middle_panel_title_fl;

    private SquareImageView act_articles_det_abar_drawer_btn;
    private SquareImageView act_articles_det_abar_share_btn;
    private SquareImageView act_articles_det_abar_fave_btn;
    private SquareImageView act_articles_det_abar_info_btn;

    private DrawerLayout act_articles_det_drawer_layout;
    private RelativeLayout act_articles_det_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is a string, so "15" becomes 15. A non-numeric string makes parseInt throw
            // NumberFormatException.
            ID = Integer.parseInt(extras.getString("ID"));
        }

        //Initializations
        utility = new Utility(this);
        db = new DB_Handler_Articles_2(this);
        item = db.getItem(ID);

        //Views
        findAllVies();

        //Middle Panel
        act_articles_det_middle_panel_title_tv.setText(item.getTitle());
        // The stored text holds the four characters backslash, r, backslash, n instead of a real
        // line break. Each one becomes a <br> before HTML parsing, and only the in-memory copy
        // changes.
        item.setText(item.getText().replace("\\r\\n", "<br>"));
        // Html.fromHtml turns the inserted <br> tags into line breaks, so stored text of the form
        // a\r\nb shows as two lines.
        act_articles_det_main_tv.setText(Html.fromHtml(item.getText()));

        //Actionbar
        if (item.isFave()) {
            act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite);
        } else {
            act_articles_det_abar_fave_btn.setImageResource(R.drawable.ic_favorite_empty);
        }

        act_articles_det_abar_fave_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actArticlesNeedsRefresh = true;
                // Branches on the in-memory state, not on the database. Both branches must
                // therefore update the database and item together, or later clicks would act on a
                // stale state.
                if (item.isFave()) {
                    //Delete from favorites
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
                String shareBody = "";

                // Appending to a String calls toString on the displayed Spanned text. Styling is
                // dropped, and the line breaks made from <br> arrive as plain newlines.
                shareBody += act_articles_det_main_tv.getText();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
            }
        });

        //------------------------------- Colors -------------------------------------

        if (item.getCategory() == Model_Article_2.Category.CAT_1)
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.mtrl_purple_deep_sec));
        else if (item.getCategory() == Model_Article_2.Category.CAT_2)
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.green_dark));
        else if (item.getCategory() == Model_Article_2.Category.CAT_3)
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.mtrl_teal_prim));
        else if (item.getCategory() == Model_Article_2.Category.CAT_4)
            act_articles_det_middle_panel_title_fl.setBackgroundColor(getResources().getColor(R.color.mtrl_purple_prim));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the click listener and the Drawer_Manager setup are applied
        // again each time the activity returns to the foreground.
        defineDrawer();

        super.onResume();
    }

    //Actionbar Drawer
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
     * Binds each view field from the layout set in onCreate. The casts assume the layout declares
     * these ids with matching view types.
     */
    private void findAllVies() {
        act_articles_det_root_fl = (FrameLayout) findViewById(R.id.act_articles_det_root_fl);
        act_articles_det_main_tv = (TextView) findViewById(R.id.act_articles_det_main_tv);
        act_articles_det_middle_panel_title_fl = (FrameLayout) findViewById(R.id.act_articles_det_middle_panel_title_fl);
        act_articles_det_middle_panel_title_tv = (TextView) findViewById(R.id.act_articles_det_middle_panel_title_tv);

        act_articles_det_abar_share_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_share_btn);
        act_articles_det_abar_fave_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_fave_btn);
        act_articles_det_abar_info_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_info_btn);
        act_articles_det_abar_drawer_btn = (SquareImageView) findViewById(R.id.act_articles_det_abar_drawer_btn);

        act_articles_det_drawer_layout = (DrawerLayout) findViewById(R.id.act_articles_det_drawer_layout);
        act_articles_det_drawer = (RelativeLayout) findViewById(R.id.act_articles_det_drawer);
    }
}
