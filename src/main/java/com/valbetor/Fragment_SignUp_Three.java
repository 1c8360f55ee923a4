/*
 * Asks the third sign-up question as a yes/no pair and stores the answer as IS_PREGNANT in the
 * "com.valbetor" preferences. onCreate opens those preferences and the shared editor, and
 * onCreateView and the click handlers rely on both. Yes adds a due-date page to the host's pager
 * and moves forward; no ends sign-up and opens the main activity. FRAGMENT_THREE_FIRST marks the
 * question as answered, so a rebuilt view restores the earlier choice.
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

public class Fragment_SignUp_Three extends Fragment {

	private View view;
	private TextView act_signup_three_yes;
	private TextView act_signup_three_no;
	private SharedPreferences prefs;
	/**
	 * Created once in onCreate and reused by every write here; each write commits at once.
	 */
	private SharedPreferences.Editor prefsEditor;
	private int position;
	/**
	 * Preferences file name, shared with the static helpers so other classes read and write the
	 * same store.
	 */
	private static final String PACKAGE = "com.valbetor";
	private static final String IS_PREGNANT_KEY = "IS_PREGNANT";
    private LayoutInflater inflater;

	private void setIsPregnant(boolean isPregnant) {
		prefsEditor.putBoolean(IS_PREGNANT_KEY, isPregnant).commit();
	}

	private boolean getIsPregnant() {
		return (prefs.getBoolean(IS_PREGNANT_KEY, false));
	}
	/**
	 * Static form for callers without an instance; reads the same key and gives false when it was
	 * never set.
	 */
	public static boolean getIsPregnant(Context context){
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
		return (prefs.getBoolean(IS_PREGNANT_KEY, false));
	}
	/**
	 * The second sign-up question calls this to record false when the user never reaches this one.
	 */
	public static void setIsPregnant(Context context,boolean isPregnant){
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(IS_PREGNANT_KEY, isPregnant).commit();		
	}

	public int getPosition() {
		return position;
	}

	/**
	 * The position travels in the arguments bundle so it survives fragment recreation; onCreate
	 * reads it back.
	 */
	public static final Fragment_SignUp_Three newInstance(int position) {
		Fragment_SignUp_Three fragment = new Fragment_SignUp_Three();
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
		View v = inflater.inflate(R.layout.fragment_signup_three, container,
				false);

		view = v;
        this.inflater=inflater;
		findAllVies(v);
		// Runs only after a first answer: it highlights the stored choice, and for yes it adds the
		// due-date page to the adapter again.
		if (prefs.getBoolean("FRAGMENT_THREE_FIRST", false)) {
			if (getIsPregnant()) {
				act_signup_three_yes.setBackgroundColor(getResources().getColor(
						R.color.white_transparent));
                // The host must be Activity_SignUp, or this cast throws ClassCastException.
                Adapter_Pager_SignUp adapter=((Activity_SignUp)getActivity()).getPagerAdapter();
                if(adapter!=null)adapter.addDueDateFrag();
			}
            else{
                act_signup_three_no.setBackgroundColor(getResources().getColor(
                        R.color.white_transparent));
            }
		}
		act_signup_three_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                setIsPregnant(true);
                ViewPager pager=((Activity_SignUp)getActivity()).getPager();
                Adapter_Pager_SignUp adapter=((Activity_SignUp)getActivity()).getPagerAdapter();
                if(adapter!=null){
                     // Adds the due-date page only while the adapter holds three pages or fewer,
                     // so later taps after the page list has grown leave it alone.
                     if(adapter.getCount()<=3)adapter.addDueDateFrag();
                }
                // Advances one page; this is skipped if the host has no pager.
                if(pager!=null)pager.setCurrentItem(pager.getCurrentItem()+1);
                 prefsEditor
                     .putBoolean("FRAGMENT_THREE_FIRST", true)
                     .commit();
			}
		});
		act_signup_three_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setIsPregnant(false);
				// goToActivityMain finishes the activity, but the flag commit below still runs
				// because finish does not stop this method.
				goToActivityMain();
                prefsEditor
                        .putBoolean("FRAGMENT_THREE_FIRST", true)
                        .commit();
			}
		});
		return v;
	}

	private void findAllVies(View v) {
		act_signup_three_yes = (TextView) v.findViewById(R.id.act_signup_three_yes);
		act_signup_three_no = (TextView) v.findViewById(R.id.act_signup_three_no);

	}

	private void goToActivityMain() {
		// Registers automatic reminders, then clears FIRST_RUN in the preferences named by
		// getPackageName rather than the PACKAGE constant, then starts Activity_Main and finishes
		// sign-up.
		Reminder_Manager.addAutoReminders(getActivity());
		SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("FIRST_RUN", false).commit();

		Intent intent = new Intent(getActivity(), Activity_Main.class);
		getActivity().startActivity(intent);
		getActivity().finish();
	}
}
