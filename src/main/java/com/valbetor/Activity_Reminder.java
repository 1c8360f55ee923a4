/*
 * Lists the reminders whose visible flag is set, and offers a navigation drawer and an add button
 * that opens Activity_Reminder_Add. The list is rebuilt in onResume rather than onCreate. It
 * therefore also refreshes when the user comes back from the add screen or from any other
 * activity.
 */
package com.valbetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Activity for reminder
 */

public class Activity_Reminder extends ActionBarActivity {

    private DrawerLayout act_rem_drawer_layout ;
    private TextView act_rem_add_tv ;
    private RelativeLayout act_rem_drawer ;
    private ImageView act_rem_abar_drawer_btn ;
    private ListView act_rem_lv ;

    //logics for reminder
    private Reminder_Manager reminder_manager ;


    //utility var
    private Utility utility ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        //prepare environment
        utility = new Utility(this) ;

        //find all views
        findAllViews() ;
        // Runs after findAllViews because it uses the drawer button, drawer layout and drawer
        // fields that findAllViews fills.
        defineDrawer() ;

        //reminder logic
        reminder_manager = new Reminder_Manager(this) ;

        //add button
        act_rem_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Reminder.this, Activity_Reminder_Add.class) ;
                startActivity(i);
            }
        });
    }


    @Override
    protected void onResume() {
        // onResume also runs after onCreate on first launch, so this single call covers both the
        // first display and later returns.
        super.onResume();

        //populate the list
        createList() ;
    }


    public void createList ()
    {
        // Keeps reminders in the order getAll returns them and skips those whose visible flag is
        // false. A fresh adapter replaces the old one on every call, and with no visible reminders
        // the list shows empty.
        ArrayList<Model_Reminder> filtered_items = new ArrayList<>();

        ArrayList<Model_Reminder> items = reminder_manager.getAll();
        for (int i = 0 ; i<items.size() ; i++)
        {
            Model_Reminder item = items.get(i) ;
            if (item.visible)
            {
                filtered_items.add(item) ;
            }
        }

        Adapter_List_Reminder adapter = new Adapter_List_Reminder
                (this, R.layout.listitem_reminder, filtered_items);
        act_rem_lv.setAdapter(adapter);
    }


    private void defineDrawer ()
    {
        //drawer defined with respect to the drawer button!
        act_rem_abar_drawer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_rem_drawer_layout.openDrawer(act_rem_drawer);
            }
        });

        Drawer_Manager.define(this) ;
    }


    private void findAllViews ()
    {
        act_rem_drawer_layout = (DrawerLayout) findViewById(R.id.act_rem_drawer_layout) ;
        act_rem_lv = (ListView) findViewById(R.id.act_rem_lv);
        act_rem_abar_drawer_btn = (ImageView) findViewById(R.id.act_rem_abar_drawer_btn) ;
        act_rem_drawer = (RelativeLayout) findViewById(R.id.act_rem_drawer) ;
        act_rem_add_tv = (TextView) findViewById(R.id.act_rem_add_tv) ;
    }
}
