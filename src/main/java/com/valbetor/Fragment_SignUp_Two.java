/*
 * Asks the second sign-up question as a yes/no pair and saves IS_MARRIED in the "com.valbetor"
 * preferences. onCreate prepares the preferences and editor that onCreateView and its handlers
 * use. Yes inserts the pregnancy question page into the host pager and moves forward; no also
 * records not-pregnant, then leaves sign-up for the main activity. FRAGMENT_TWO_FIRST records that
 * an answer exists, so the chosen button is highlighted again when the view is rebuilt.
 */
package com.valbetor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbetor.views.ViewPager;

public class Fragment_SignUp_Two extends Fragment {

	private View view;
	private TextView act_signup_two_yes;
	private TextView act_signup_two_no;
	private SharedPreferences prefs;
	/**
	 * A single editor made in onCreate; every put here is followed by commit, so the value is
	 * written synchronously.
	 */
	private SharedPreferences.Editor prefsEditor;
	private int position;
	private static final String PACKAGE = "com.valbetor";
	private static final String IS_MARRIED_KEY = "IS_MARRIED";
    private LayoutInflater inflater;

	private void setIsMarried(boolean isMarried) {
		prefsEditor.putBoolean(IS_MARRIED_KEY, isMarried).commit();
	}

	private boolean getIsMarried() {
		return (prefs.getBoolean(IS_MARRIED_KEY, false));
	}
	/**
	 * Static read for other classes; it defaults to false when the key was never written.
	 */
	public static boolean getIsMarried(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
		return (prefs.getBoolean(IS_MARRIED_KEY, false));
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Stores the page index under "POSITION" in the arguments so onCreate can read it after
	 * recreation.
	 */
	public static final Fragment_SignUp_Two newInstance(int position) {
		Fragment_SignUp_Two fragment = new Fragment_SignUp_Two();
		Bundle bundle = new Bundle(1);
		bundle.putInt("POSITION", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		position = getArguments().getInt("POSITION");

		prefs = getActivity().getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_signup_two, container,
				false);

		view = v;
        this.inflater=inflater;
		findAllVies(v);
		// Restore path: highlights the saved answer, and for yes adds the pregnancy page again so
		// the pager can still reach it.
		if (prefs.getBoolean("FRAGMENT_TWO_FIRST", false)) {
			if (getIsMarried()) {
				act_signup_two_yes.setBackgroundColor(getResources().getColor(
						R.color.white_transparent));
                // The host must be Activity_SignUp, or this cast throws ClassCastException.
                Adapter_Pager_SignUp adapter=((Activity_SignUp)getActivity()).getPagerAdapter();
                if(adapter!=null)adapter.addIsPregFrag();
			}
            else{
                act_signup_two_no.setBackgroundColor(getResources().getColor(
                        R.color.white_transparent));
            }
		}
		act_signup_two_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                setIsMarried(true);
                ViewPager pager=((Activity_SignUp)getActivity()).getPager();
                Adapter_Pager_SignUp adapter=((Activity_SignUp)getActivity()).getPagerAdapter();
                if(adapter!=null){
                    // Inserts the pregnancy page only while the adapter has at most two pages, so
                    // repeated yes taps stop adding it once the count has passed two.
                    if(adapter.getCount()<=2)adapter.addIsPregFrag();
                }
                    // Moves to the next page; a null pager skips this.
                    if(pager!=null)pager.setCurrentItem(pager.getCurrentItem()+1);
                    prefsEditor
                            .putBoolean("FRAGMENT_TWO_FIRST", true)
                            .commit();
			}
		});
		act_signup_two_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setIsMarried(false);
                // Without marriage the pregnancy question is never reached, so its stored answer
                // is forced to false here.
                Fragment_SignUp_Three.setIsPregnant(getActivity(), false);
				goToActivityMain();
                prefsEditor
                        .putBoolean("FRAGMENT_TWO_FIRST", true)
                        .commit();
			}
		});
		return v;
	}

	private void findAllVies(View v) {
		act_signup_two_yes = (TextView) v.findViewById(R.id.act_signup_two_yes);
		act_signup_two_no = (TextView) v.findViewById(R.id.act_signup_two_no);

	}

	private void goToActivityMain() {
		// Same exit as the third sign-up fragment: it adds the auto reminders, sets FIRST_RUN
		// false in the getPackageName-named preferences, starts Activity_Main and finishes this
		// activity.
		Reminder_Manager.addAutoReminders(getActivity());
		SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("FIRST_RUN", false).commit();

		Intent intent = new Intent(getActivity(), Activity_Main.class);
		getActivity().startActivity(intent);
		getActivity().finish();
	}
}
