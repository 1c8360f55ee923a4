/*
 * Wires the navigation drawer entries in an activity layout that is already inflated. Each
 * TextView found by id gets a click listener that starts one target activity. The profile entry
 * also shows a greeting followed by the name saved at sign-up. define must receive an Activity
 * whose content holds all these views. Any other Context makes the cast throw, and a missing id
 * gives a null view that throws on setText or setOnClickListener.
 */
package com.valbetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class Drawer_Manager {

    public static void define(final Context context) {
    	TextView drawer_main_profile_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_profile_tv);
    	// Greeting prefix; the name from Fragment_SignUp_One is appended after the trailing space.
    	String profileText = "سلام ";
    	profileText += Fragment_SignUp_One.getName(context);
    	drawer_main_profile_tv.setText(profileText);
    	// Tapping the greeting starts Activity_SignUp.
    	drawer_main_profile_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new activity with no extras. The context is the Activity
				// checked by the cast above, so no new-task flag is needed.
				Intent i = new Intent(context, Activity_SignUp.class);
				context.startActivity(i);
			}
		});
    	
    	
    	// Every remaining entry follows the same pattern: look up the view by id in the Activity,
    	// then start its target activity on click. A new entry needs its view id in the drawer
    	// layout and another block like this one.
    	TextView drawer_main_articles_2_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_articles_2_tv);
    	drawer_main_articles_2_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Activity_Articles_2.class);
				context.startActivity(i);
				
			}
		});
    	
    	
    	TextView drawer_main_articles_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_articles_tv);
    	drawer_main_articles_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Activity_Articles.class);
				context.startActivity(i);
				
			}
		});
    	
    	
    	TextView drawer_main_weeks_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_weeks_tv);
    	drawer_main_weeks_tv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(context, Activity_Weeks.class);
    			context.startActivity(i);
    			
    		}
    	});
    	
    	
    	TextView drawer_main_names_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_names_tv);
    	drawer_main_names_tv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(context, Activity_Names.class);
    			context.startActivity(i);
    			
    		}
    	});
    	
    	
    	TextView drawer_main_formula_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_formula_tv);
    	drawer_main_formula_tv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(context, Activity_Formula.class);
    			context.startActivity(i);
    			
    		}
    	});
    	
    	
    	TextView drawer_main_calendar_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_calendar_tv);
    	drawer_main_calendar_tv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(context, Activity_Calendar.class);
    			context.startActivity(i);
    			
    		}
    	});
    	
    	
		// The listeners keep a reference to the Activity for as long as the views hold them.
		TextView drawer_main_test_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_test_tv);
    	drawer_main_test_tv.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent i = new Intent(context, Activity_Test.class);
    			context.startActivity(i);
    			
    		}
    	});
    	
		
		TextView drawer_main_reminder_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_reminder_tv);
		drawer_main_reminder_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Activity_Reminder.class);
				context.startActivity(i);
			}
		});
		
		
		TextView drawer_main_contact_tv = (TextView) ((Activity) context).findViewById(R.id.drawer_main_contact_tv);
		drawer_main_contact_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Activity_Contact.class);
				context.startActivity(i);
			}
		});
    }
}
