/*
 * Offers four ways to reach one fixed contact, each started by tapping a row. One messaging app is
 * opened through a web link, another through an smsto: URI, email through a ShareCompat chooser,
 * and SMS through the messaging app type. appInstalled gates the two app paths by asking
 * PackageManager for the package, and a missing app produces a toast instead of a launch. onResume
 * calls the superclass first, then rebinds the drawer button and runs Drawer_Manager.
 */
package com.valbetor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valbetor.views.SquareImageView;

public class Activity_Contact extends ActionBarActivity {
    private static final String EMAIL_ADDRESS = " info@clinic.example";
    private static final String TELEGRAM_ID = "Example_Clinic";
    private static final String WHATSAPP_NUMBER = "+15550100200";
    private static final String SMS_NUMBER = "+15550100200";

    private Utility utility;

    private LinearLayout act_contact_whatsapp_ll;
    private LinearLayout act_contact_telegram_ll;
    private LinearLayout act_contact_email_ll;
    private LinearLayout act_contact_sms_ll;

    private DrawerLayout act_contact_drawer_layout;
    private RelativeLayout act_contact_drawer;
    private SquareImageView act_contact_drawer_btn;
    private LinearLayout drawer_main_root_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        //Initializations
        utility = new Utility(this);

        //Views
        findAllVies();

        //Detail
        act_contact_whatsapp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsapp();
            }
        });
        act_contact_telegram_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTelegram();
            }
        });
        act_contact_email_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmail();
            }
        });
        act_contact_sms_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSms();
            }
        });
    }


    private void openSms() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // This intent has a type but no URI, and the "address" extra prefills the recipient. When
        // nothing resolves it, a toast says so.
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", SMS_NUMBER);
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.act_contact_sms_not_found_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the message/rfc822 type so the chooser offers mail handlers. The mail is addressed to
     * EMAIL_ADDRESS, with a subject made of the app name, a dash and the contact menu label.
     */
    private void openEmail() {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        builder.setType("message/rfc822");
        builder.addEmailTo(EMAIL_ADDRESS);
        builder.setSubject(getString(R.string.app_name) + " - " + getString(R.string.act_main_menu_item_contact));
        builder.setChooserTitle("Send Email");
        builder.startChooser();
    }

    private void openTelegram() {
        String package_name = "org.telegram.messenger";
        boolean installed = appInstalled(package_name);

        // The install check only decides whether to launch. The intent names no package, so the
        // system picks any handler of the link, such as the app or a browser.
        if (installed == true) {
            // Joins the public profile link base with TELEGRAM_ID.
            String url = "http://telegram.me/" + TELEGRAM_ID;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else
            Toast.makeText(this, getResources().getString(R.string.act_contact_telegram_not_installed_error), Toast.LENGTH_LONG).show();
    }

    private void openWhatsapp() {
        String package_name = "com.whatsapp";
        boolean installed = appInstalled(package_name);
        if (installed == true) {
            // ACTION_SENDTO with an smsto: URI asks for a conversation with that number.
            // setPackage limits the target to the package just checked, rather than any SMS
            // handler.
            Uri uri = Uri.parse("smsto:" + WHATSAPP_NUMBER);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            // An empty body opens the conversation with no prefilled text.
            i.putExtra("sms_body", "");
            i.setPackage(package_name);
            startActivity(i);
        } else {
            Toast.makeText(this, getResources().getString(R.string.act_contact_whatsapp_not_installed_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. No other exception is caught here.
     */
    private boolean appInstalled(String package_name) {
        boolean app_installed;
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    @Override
    protected void onResume() {
        super.onResume();
        defineDrawer();
    }

    /**
     * Runs on every resume. The button slides act_contact_drawer out of act_contact_drawer_layout,
     * and Drawer_Manager then configures the drawer for this activity.
     */
    private void defineDrawer() {
        act_contact_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_contact_drawer_layout.openDrawer(act_contact_drawer);
            }
        });
        Drawer_Manager.define(this);
    }

    /**
     * Binds the contact rows and drawer views. It must run before the listeners are set in
     * onCreate and before defineDrawer runs in onResume.
     */
    private void findAllVies() {
        act_contact_whatsapp_ll = (LinearLayout) findViewById(R.id.act_contact_whatsapp_ll);
        act_contact_telegram_ll = (LinearLayout) findViewById(R.id.act_contact_telegram_ll);
        act_contact_email_ll = (LinearLayout) findViewById(R.id.act_contact_email_ll);
        act_contact_sms_ll = (LinearLayout) findViewById(R.id.act_contact_sms_ll);
        act_contact_drawer_btn = (SquareImageView) findViewById(R.id.act_contact_drawer_btn);
        drawer_main_root_ll = (LinearLayout) findViewById(R.id.drawer_main_root_ll);

        act_contact_drawer_layout = (DrawerLayout) findViewById(R.id.act_contact_drawer_layout);
        act_contact_drawer = (RelativeLayout) findViewById(R.id.act_contact_drawer);
    }
}
