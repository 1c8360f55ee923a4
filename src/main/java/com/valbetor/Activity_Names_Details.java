/*
 * Shows one name record in a card that slides up from the bottom, and lets the user mark it as a
 * favourite, share it as plain text or slide it away to close. onCreate reads the ID and GENDER
 * extras, loads the record through DB_Handler_Names, colours the card by gender and wires the
 * three buttons. Favourite clicks update both the database and the in-memory item and raise the
 * static refresh flag. The close button and the back key both go through slideOutAndClose, which
 * finishes the activity only once the slide-down animation ends.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Names;
import com.valbetor.data.Model_Names;
import com.valbetor.views.SquareImageView;

public class Activity_Names_Details extends ActionBarActivity {

    /**
     * Set to true on every favourite toggle and never reset in this class, so it stays raised
     * after the first change.
     */
    public static boolean actNamesNeedsRefresh = false ;

    private CardView act_names_det_root_card ;
    private FrameLayout act_names_det_root_fl ;
    private SquareImageView act_names_det_close_iv ;
    private SquareImageView act_names_det_fave_iv ;
    private SquareImageView act_names_det_share_iv ;
    private TextView act_names_title_tv ;
    private TextView act_names_root_tv ;
    private TextView act_names_description_tv ;

    private DB_Handler_Names db ;
    private Model_Names item ;
    private int ID ;
    private int GENDER ;


    //utility vars
    private Utility utility ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names_details);


        //prepare environment
        utility = new Utility(this) ;

        //find views by id
        findAllVies() ;

        //load the data
        Bundle extras = getIntent().getExtras() ;
        // Without extras, ID and GENDER keep their default 0 and the lookup below runs with those
        // values. The ID extra is read as a String, so it must hold a decimal integer; parseInt
        // throws NumberFormatException otherwise.
        if (extras != null)
        {
            ID = Integer.parseInt(extras.getString("ID"));
            GENDER = extras.getInt("GENDER") ;
        }

        //get the item by id
        db = new DB_Handler_Names(this) ;
        // Every later step uses item without a null check, so the lookup must find a row for this
        // gender and id.
        item = db.getItem(GENDER, ID) ;

        //set the apropriate color regarding gender
        if (GENDER == Model_Names.Gender.BOY)
        {
            // Only BOY and GIRL get a colour; any other gender value keeps the card background set
            // in the layout.
            act_names_det_root_card.setCardBackgroundColor
                    (getResources().getColor(R.color.mtrl_blue_prim)) ;
        }
        else if (GENDER == Model_Names.Gender.GIRL)
        {
            act_names_det_root_card.setCardBackgroundColor
                    (getResources().getColor(R.color.mtrl_pink_prim)) ;
        }


        //set texts
        act_names_title_tv.setText(item.getItem());
        act_names_root_tv.setText(item.getLanguage());
        act_names_description_tv.setText(item.getDescription());


        //define favorites
        if (item.isFave())
        {
            // The initial icon mirrors the stored favourite state; the click handler below keeps
            // it in step afterwards.
            act_names_det_fave_iv.setImageResource(R.drawable.ic_favorite);
        }
        else
        {
            act_names_det_fave_iv.setImageResource(R.drawable.ic_favorite_empty);
        }
        act_names_det_fave_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actNamesNeedsRefresh = true ;

                // The in-memory flag decides the direction. The code writes the database first and
                // then the item, so the icon and the next click both see the new state, and
                // repeated clicks alternate between favourite and not.
                if (item.isFave())
                {
                    //remove from fave
                    db.setFave(GENDER,item.getId(),false);
                    item.setFave(false);

                    //set icon accordingly
                    act_names_det_fave_iv.setImageResource(R.drawable.ic_favorite_empty);
                }
                else
                {
                    //similarly make it fave
                    db.setFave(GENDER,item.getId(),true);
                    item.setFave(true);

                    act_names_det_fave_iv.setImageResource(R.drawable.ic_favorite);
                }
            }
        });


        //define share button
        act_names_det_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The platform line separator puts each labelled field on its own line in the
                // order name, gender, root language, meaning, with no trailing break.
                String enter = System.getProperty("line.separator");

                //build the shared text
                String shared_text = "نام : " ;
                shared_text += item.getItem() ;
                shared_text += enter ;

                shared_text += "جنسیت : " ;
                // Indexes the GENDERS array with the item's stored gender, so that value must be a
                // valid index into it.
                shared_text += Model_Names.Gender.GENDERS[item.getGender()] ;
                shared_text += enter ;

                shared_text += "ریشه : " ;
                shared_text += item.getLanguage() ;
                shared_text += enter ;

                shared_text += "معنی : " ;
                shared_text += item.getDescription() ;


                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                //subject and text of the shared content
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name)) ;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shared_text) ;

                // The chooser lets the user pick which app receives the ACTION_SEND text, with the
                // app name as subject.
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
            }
        });


        //slide in animation
        slideIn() ;

        //close the details
        act_names_det_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOutAndClose();
            }
        });
    }


    private void findAllVies ()
    {
        act_names_det_root_card = (CardView) findViewById(R.id.act_names_det_root_card) ;
        act_names_det_root_fl = (FrameLayout) findViewById(R.id.act_names_det_root_fl) ;
        act_names_det_close_iv = (SquareImageView) findViewById(R.id.act_names_det_close_iv) ;
        act_names_title_tv = (TextView) findViewById(R.id.act_names_title_tv);
        act_names_root_tv = (TextView) findViewById(R.id.act_names_root_tv);
        act_names_description_tv = (TextView) findViewById(R.id.act_names_description_tv) ;
        act_names_det_fave_iv = (SquareImageView) findViewById(R.id.act_names_det_fave_iv) ;
        act_names_det_share_iv = (SquareImageView) findViewById(R.id.act_names_det_share_iv) ;
    }


    @Override
    public void onBackPressed()
    {
        // super is not called, so the default immediate finish is skipped and the activity closes
        // only after the slide-down animation ends.
        slideOutAndClose() ;
    }


    private void slideIn ()
    {
        Animation slideUpAnimation = AnimationUtils.
                loadAnimation(this,R.anim.slide_up_from_bottom) ;
        act_names_det_root_fl.startAnimation(slideUpAnimation);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                act_names_det_root_fl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void slideOutAndClose ()
    {
        Animation slideDownAnimation = AnimationUtils
                .loadAnimation(this, R.anim.slide_down_to_bottom);
        act_names_det_root_fl.startAnimation(slideDownAnimation);

        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish runs here, not right after startAnimation, so the slide-down plays in
                // full before the activity goes away.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
