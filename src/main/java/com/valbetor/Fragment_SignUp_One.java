/*
 * First sign-up page: collects the user's name and birth date and saves them in the "com.valbetor"
 * preferences before moving the pager to the next page. It uses the same three-wheel date picker
 * as the due-date page, but the year wheel runs from 1300 up to the current year as JDF reports
 * it. onCreate opens the preferences, onCreateView binds the views, fills the wheels and pre-fills
 * the name, and scroll listeners keep the day wheel in line with the chosen month and year. The
 * static getAge reads the saved birth date through a Context and computes whole years of age.
 */
package com.valbetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;
import com.valbetor.libraries.spinnerwheel.OnWheelScrollListener;
import com.valbetor.libraries.spinnerwheel.adapters.ArrayWheelAdapter;
import com.valbetor.libraries.spinnerwheel.adapters.NumericWheelAdapter;
import com.valbetor.views.ViewPager;

public class Fragment_SignUp_One extends Fragment {

	/**
	 * The static getters open the file by this name, so they read what the instance setters
	 * commit.
	 */
	private static final String PACKAGE = "com.valbetor";

	private static final String NAME_KEY = "NAME";
	private static final String BIRTH_YEAR_KEY = "BIRTH_YEAR";
	private static final String BIRTH_MONTH_KEY = "BIRTH_MONTH";
	private static final String BIRTH_DAY_KEY = "BIRTH_DAY";

	/**
	 * Set only in onCreate; the setters and instance getters rely on that having happened.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private EditText act_signup_one_name_et;
	private AbstractWheel act_signup_one_day_whv, act_signup_one_month_whv,
			act_signup_one_year_whv;
	private ButtonFlat act_signup_one_submit_btn;

	private View view;
	private LayoutInflater inflater;

	private int position;

	private void setName(String name) {
		prefsEditor.putString(NAME_KEY, name).commit();
	}

	private String getName() {
		// With no saved name the field starts empty, and submit rejects an empty name.
		return prefs.getString(NAME_KEY, "");
	}

	public static String getName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getString(NAME_KEY, "");
	}

	private void setBirthDay(int dayOfMonth) {
		prefsEditor.putInt(BIRTH_DAY_KEY, dayOfMonth).commit();
	}

	private int getBirthDay() {
		// With no saved birth date the wheels default to today, which on the year wheel is its
		// last item.
		return prefs.getInt(BIRTH_DAY_KEY, new JDF().getIranianDay());
	}

	/**
	 * Private and static, used only by getAge so it can work from a Context alone.
	 */
	private static int getBirthDay(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(BIRTH_DAY_KEY, new JDF().getIranianDay());
	}

	private void setBirthMonth(int month) {
		prefsEditor.putInt(BIRTH_MONTH_KEY, month).commit();
	}

	private int getBirthMonth() {
		return prefs.getInt(BIRTH_MONTH_KEY, new JDF().getIranianMonth());
	}

	private static int getBirthMonth(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(BIRTH_MONTH_KEY, new JDF().getIranianMonth());
	}

	private void setBirthYear(int year) {
		prefsEditor.putInt(BIRTH_YEAR_KEY, year).commit();
	}

	private int getBirthYear() {
		return prefs.getInt(BIRTH_YEAR_KEY, new JDF().getIranianYear());
	}

	private static int getBirthYear(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PACKAGE,
				Context.MODE_PRIVATE);
		return prefs.getInt(BIRTH_YEAR_KEY, new JDF().getIranianYear());
	}

	/**
	 * Subtracts the years, then takes one off if this year's birthday has not come yet. Example: a
	 * year difference of 30 with birth month 8 day 15 and current month 8 day 10 gives the same
	 * month and an earlier day, so the age is 29. With no saved birth date the defaults are today,
	 * giving 0.
	 */
	public static int getAge(Context context) {
		Model_Date birth = new Model_Date(getBirthYear(context),
				getBirthMonth(context), getBirthDay(context));
		Model_Date current = new Model_Date();

		int age = current.getYear() - birth.getYear();
		if (current.getMonth() < birth.getMonth()) {
			age--;
		} else if (current.getMonth() == birth.getMonth()) {
			if (current.getDay() < birth.getDay()) {
				age--;
			}
		}
		return age;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Twelve labels; index 0 is month 1.
	 */
	private String[] MONTHS = new String[] { "فروردین", "اردیبهشت", "خرداد",
			"تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن",
			"اسفند" };

	/**
	 * Puts the position in the arguments bundle that onCreate reads.
	 */
	public static final Fragment_SignUp_One newInstance(int position) {
		// With this method we can pass arguments, like the position and pass it
		// to the constructor
		Fragment_SignUp_One f = new Fragment_SignUp_One();
		Bundle bundle = new Bundle(1);
		bundle.putInt("POSITION", position);
		f.setArguments(bundle);
		return f;
	}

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
		View view = inflater.inflate(R.layout.fragment_signup_one, container,
				false);
		this.view = view;
		this.inflater = inflater;

		// The views must be bound before defineCalendar and the name pre-fill use them.
		findAllVies(view);
		defineCalendar();
		act_signup_one_name_et.setText(getName());
		// Focus goes to the name field so the user can type straight away.
		act_signup_one_name_et.requestFocus();

		return view;
	}

	private void defineCalendar() {
		// set the birth years
		JDF jdf = new JDF();
		int selectedYear = getBirthYear();
		// Items run from 1300 to the current year, so index = year - 1300; a saved year of 1365
		// selects index 65.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(),
				1300, jdf.getIranianYear());
		yearAdapter.setItemResource(R.layout.wheel_item_year);
		yearAdapter.setItemTextResource(R.id.wheel_item_year_tv);
		act_signup_one_year_whv.setViewAdapter(yearAdapter);
		act_signup_one_year_whv.setCurrentItem(selectedYear - 1300);

		// set the birth months
		int selectedMonth = getBirthMonth();
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(
				getActivity(), MONTHS);
		monthAdapter.setItemResource(R.layout.wheel_item_month);
		monthAdapter.setItemTextResource(R.id.wheel_item_month_tv);
		act_signup_one_month_whv.setViewAdapter(monthAdapter);
		act_signup_one_month_whv.setCurrentItem(selectedMonth - 1);

		// set the birth days
		int selectedDay = getBirthDay();
		int numberOfDaysInTheMonth;
		// Same month-length rule as updateDays, applied to the saved values: 31 days for months
		// 1–6, 30 for months 7–11, and 29 for month 12, or 30 in a leap year.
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
		act_signup_one_day_whv.setViewAdapter(dayAdapter);
		act_signup_one_day_whv.setCurrentItem(selectedDay - 1);

		// set OnScrollChangeListener
		act_signup_one_month_whv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				updateDays();
			}
		});

		act_signup_one_year_whv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {

			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				updateDays();
			}
		});

		// set onClickListener
		act_signup_one_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// save date data
				int day = act_signup_one_day_whv.getCurrentItem();
				day = day + 1;
				int month = act_signup_one_month_whv.getCurrentItem();
				month = month + 1;
				int year = act_signup_one_year_whv.getCurrentItem();
				// Turns the year index back into a year: index 65 saves 1365.
				year = year + 1300;
				// save name
				String text = act_signup_one_name_et.getText().toString();
				// A name that is empty or only spaces shows a long toast and returns before
				// anything is saved, so the name and birth date stay unchanged.
				if (text.trim().equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),
							"لطفا نام خود را وارد کنید", Toast.LENGTH_LONG).show();
					return;
				}
				// The name is stored as typed, without trimming.
				setName(text);
				setBirthYear(year);
				setBirthMonth(month);
				setBirthDay(day);
				// pass the the next page
				ViewPager pager = ((Activity_SignUp) getActivity()).getPager();
				if (pager != null)
					pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
	}

	/**
	 * Rebuilds the day adapter for the chosen month and year, then clamps the earlier day.
	 * Example: day 31 with month moved to 12 in a year isLeapYear rejects gives 29 days, so the
	 * selection becomes day 29.
	 */
	private void updateDays() {
		int selectedMonth = act_signup_one_month_whv.getCurrentItem();
		selectedMonth = selectedMonth + 1;
		int selectedYear = act_signup_one_year_whv.getCurrentItem();
		// the year wheel starts at 1300
		selectedYear = selectedYear + 1300;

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
		int selectedDay = act_signup_one_day_whv.getCurrentItem();
		selectedDay = selectedDay + 1;
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(),
				1, numberOfDaysInTheMonth, "%02d");
		dayAdapter.setItemResource(R.layout.wheel_item_day);
		dayAdapter.setItemTextResource(R.id.wheel_item_day_tv);
		act_signup_one_day_whv.setViewAdapter(dayAdapter);

		if (selectedDay > numberOfDaysInTheMonth)
			selectedDay = numberOfDaysInTheMonth;
		act_signup_one_day_whv.setCurrentItem(selectedDay - 1);
	}

	private void findAllVies(View view) {
		act_signup_one_name_et = (EditText) view
				.findViewById(R.id.act_signup_one_name_et);
		act_signup_one_day_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_one_day_whv);
		act_signup_one_month_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_one_month_whv);
		act_signup_one_year_whv = (AbstractWheel) view
				.findViewById(R.id.act_signup_one_year_whv);
		act_signup_one_submit_btn = (ButtonFlat) view
				.findViewById(R.id.act_signup_one_submit_btn);
	}

	/**
	 * True only for years 1244–1472 whose remainder mod 33 is in the listed set, otherwise false.
	 * For example, 1399 % 33 = 13 is true and 1400 % 33 = 14 is false.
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
