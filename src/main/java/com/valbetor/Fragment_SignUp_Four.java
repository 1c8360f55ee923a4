/*
 * Lets the user pick a due date on three wheels (day, month, year), saves it as three ints in the
 * "com.valbetor" preferences, and then leaves sign-up for the main activity. onCreate opens the
 * preferences and their editor. onCreateView binds the views and calls defineCalendar, which sets
 * each wheel from the stored values, or from the current date JDF reports when none are stored.
 * When a scroll on the month or year wheel finishes, updateDays rebuilds the day wheel for that
 * month's length. Submit turns wheel indices back into calendar numbers, saves them, adds
 * reminders, clears FIRST_RUN and starts Activity_Main.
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

import com.gc.materialdesign.views.ButtonFlat;
import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;
import com.valbetor.libraries.spinnerwheel.OnWheelScrollListener;
import com.valbetor.libraries.spinnerwheel.adapters.ArrayWheelAdapter;
import com.valbetor.libraries.spinnerwheel.adapters.NumericWheelAdapter;

public class Fragment_SignUp_Four extends Fragment {

	/**
	 * Name of the preferences file. The static getters open it by this name, so they see the same
	 * values the instance setters commit.
	 */
	private static final String PACKAGE = "com.valbetor";

	private static final String DUE_YEAR_KEY = "DUE_YEAR";
	private static final String DUE_MONTH_KEY = "DUE_MONTH";
	private static final String DUE_DAY_KEY = "DUE_DAY";

	/**
	 * Assigned only in onCreate, so every instance getter and setter needs onCreate to have run
	 * first.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private AbstractWheel act_signup_four_day_whv, act_signup_four_month_whv,
			act_signup_four_year_whv;
	private ButtonFlat act_signup_four_submit_btn;

	private View view;
	private LayoutInflater inflater;

	private int position;

	private void setDueDay(int dueDay) {
		// commit() writes at once, so the static getters see the new value straight after.
		prefsEditor.putInt(DUE_DAY_KEY, dueDay).commit();
	}

	private int getDueDay() {
		// A missing key falls back to the current day, so the wheel shows today until the user
		// saves a date.
		return prefs.getInt(DUE_DAY_KEY, new JDF().getIranianDay());
	}

	/**
	 * Reads the same "com.valbetor" preferences file as the instance getters, so it works
	 * without an attached fragment.
	 */
	public static int getDueDay(Context context) {
		// Needs only a Context, so other code can read the saved due date without this fragment
		// existing.
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(DUE_DAY_KEY, new JDF().getIranianDay());
	}

	private void setDueMonth(int dueMonth) {
		prefsEditor.putInt(DUE_MONTH_KEY, dueMonth).commit();
	}

	private int getDueMonth() {
		return prefs.getInt(DUE_MONTH_KEY, new JDF().getIranianMonth());
	}

	public static int getDueMonth(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(DUE_MONTH_KEY, new JDF().getIranianMonth());
	}

	private void setDueYear(int dueYear) {
		prefsEditor.putInt(DUE_YEAR_KEY, dueYear).commit();
	}

	private int getDueYear() {
		return prefs.getInt(DUE_YEAR_KEY, new JDF().getIranianYear());
	}

	public static int getDueYear(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(DUE_YEAR_KEY, new JDF().getIranianYear());
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Index 0 holds month 1, so wheel index = month number - 1 everywhere below.
	 */
	private String[] MONTHS = new String[] { "فروردین", "اردیبهشت", "خرداد",
			"تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن",
			"اسفند" };

	/**
	 * Stores the page position under "POSITION", which onCreate reads back from the arguments.
	 */
	public static final Fragment_SignUp_Four newInstance(int position) {
		// With this method we can pass arguments, like the position and pass it
		// to the constructor
		Fragment_SignUp_Four f = new Fragment_SignUp_Four();
		Bundle bundle = new Bundle(1);
		bundle.putInt("POSITION", position);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Reads "POSITION" from getArguments(), so the fragment must be built through newInstance or
	 * there is no bundle to read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// For the instatiation
		super.onCreate(savedInstanceState);
		// Because when we instatiate we store the arguments in this bundle
		this.position = getArguments().getInt("POSITION");

		prefs = getActivity().getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signup_four, container,
				false);
		this.view = view;
		this.inflater = inflater;

		// findAllVies must come first because defineCalendar uses the wheel fields it assigns.
		findAllVies(view);
		defineCalendar();

		return view;
	}

	private void defineCalendar() {
		// set the years
		JDF jdf = new JDF();
		int selectedYear = getDueYear();
		// Six items run from the current year to five years ahead, so index = year - current year;
		// a stored year of current + 3 selects index 3.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(),
				jdf.getIranianYear(), jdf.getIranianYear() + 5);
		yearAdapter.setItemResource(R.layout.wheel_item_year);
		yearAdapter.setItemTextResource(R.id.wheel_item_year_tv);
		act_signup_four_year_whv.setViewAdapter(yearAdapter);
		act_signup_four_year_whv.setCurrentItem(selectedYear
				- jdf.getIranianYear());

		// set the months
		int selectedMonth = getDueMonth();
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(
				getActivity(), MONTHS);
		monthAdapter.setItemResource(R.layout.wheel_item_month);
		monthAdapter.setItemTextResource(R.id.wheel_item_month_tv);
		act_signup_four_month_whv.setViewAdapter(monthAdapter);
		// Months are stored 1-based, so stored month 7 selects index 6.
		act_signup_four_month_whv.setCurrentItem(selectedMonth - 1);

		// set the days
		int selectedDay = getDueDay();
		int numberOfDaysInTheMonth;
		// Months 1–6 get 31 days and months 7–11 get 30; month 12 is then set to 29, or 30 when
		// isLeapYear accepts the stored year.
		if (selectedMonth <= 6 || selectedMonth == 12)
			numberOfDaysInTheMonth = 31;
		else
			numberOfDaysInTheMonth = 30;
		if (selectedMonth == 12) {
			numberOfDaysInTheMonth = 29;

			if (isLeapYear(selectedYear))
				numberOfDaysInTheMonth = 30;
		}

		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(),
				1, numberOfDaysInTheMonth, "%02d");
		dayAdapter.setItemResource(R.layout.wheel_item_day);
		dayAdapter.setItemTextResource(R.id.wheel_item_day_tv);
		act_signup_four_day_whv.setViewAdapter(dayAdapter);
		act_signup_four_day_whv.setCurrentItem(selectedDay - 1);

		// set OnWeelScrollListeners
		act_signup_four_month_whv
				.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(AbstractWheel wheel) {
						// Nothing to do
					}

					@Override
					public void onScrollingFinished(AbstractWheel wheel) {
						updateDays();
					}
				});
		act_signup_four_year_whv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				// Nothing to do
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				updateDays();
			}
		});

		act_signup_four_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// save date data
				int day = act_signup_four_day_whv.getCurrentItem();
				day = day + 1;
				int month = act_signup_four_month_whv.getCurrentItem();
				month = month + 1;
				int year = act_signup_four_year_whv.getCurrentItem();
				year = year + new JDF().getIranianYear();
				setDueYear(year);
				setDueMonth(month);
				setDueDay(day);

				// Runs only after all three values are committed.
				goToActivityMain();
			}
		});
	}

	/**
	 * Uses the same day-count rule as defineCalendar, but reads the live wheel positions instead
	 * of the stored values. Because the adapter is replaced, the old day is kept and clamped: day
	 * 31 with month moved from 6 to 7 gives 30 days, so the selection becomes day 30 (index 29).
	 */
	private void updateDays() {
		int selectedMonth = act_signup_four_month_whv.getCurrentItem();
		selectedMonth = selectedMonth + 1;
		int selectedYear = act_signup_four_year_whv.getCurrentItem();
		selectedYear = selectedYear + new JDF().getIranianYear();

		int numberOfDaysInTheMonth;
		if (selectedMonth <= 6 || selectedMonth == 12)
			numberOfDaysInTheMonth = 31;
		else
			numberOfDaysInTheMonth = 30;
		if (selectedMonth == 12) {
			numberOfDaysInTheMonth = 29;

			if (isLeapYear(selectedYear))
				numberOfDaysInTheMonth = 30;
		}
		int selectedDay = act_signup_four_day_whv.getCurrentItem();
		selectedDay = selectedDay + 1;
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(),
				1, numberOfDaysInTheMonth, "%02d");
		dayAdapter.setItemResource(R.layout.wheel_item_day);
		dayAdapter.setItemTextResource(R.id.wheel_item_day_tv);
		act_signup_four_day_whv.setViewAdapter(dayAdapter);

		if (selectedDay > numberOfDaysInTheMonth)
			selectedDay = numberOfDaysInTheMonth;
		act_signup_four_day_whv.setCurrentItem(selectedDay - 1);
	}

	/**
	 * Reminders are added before FIRST_RUN is cleared in the preferences file named by
	 * getPackageName(). finish() then removes the sign-up activity from the back stack.
	 */
	private void goToActivityMain() {
		// add the automatic reminders
		Reminder_Manager.addAutoReminders(getActivity());

		// set FIRST_RUN to false
		SharedPreferences prefs = getActivity().getSharedPreferences(
				getActivity().getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("FIRST_RUN", false).commit();

		Intent i = new Intent(getActivity(), Activity_Main.class);
		getActivity().startActivity(i);
		getActivity().finish();
	}

	private void findAllVies(View view) {
		act_signup_four_day_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_four_day_whv);
		act_signup_four_month_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_four_month_whv);
		act_signup_four_year_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_four_year_whv);
		act_signup_four_submit_btn = (ButtonFlat) view
				.findViewById(R.id.act_signup_four_submit_btn);
	}

	/**
	 * Returns true only for a year from 1244 to 1472 whose remainder mod 33 is one of the listed
	 * values. For example, 1343 % 33 = 23 is not listed, so the answer is false, while 1346 % 33 =
	 * 26 is true. Years outside the range are always false.
	 */
	private boolean isLeapYear(int year) {
		int[] modulus_1244_to_1342 = { 1, 5, 9, 13, 17, 22, 26, 30 };
		int[] modulus_1343_to_1472 = { 1, 5, 9, 13, 17, 22, 26, 30 };
		if (year >= 1244 && year <= 1342) {
			for (int i : modulus_1244_to_1342)
				if (year % 33 == i)
					return true;
			return false;
		} else if (year >= 1343 && year <= 1472) {
			for (int i : modulus_1343_to_1472)
				if (year % 33 == i)
					return true;
			return false;
		} else
			return false;
	}
}
