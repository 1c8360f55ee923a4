/*
 * Lets the user write a reminder text and attach it either to one Persian calendar date or to a
 * set of pregnancy weeks, then saves it through Reminder_Manager. Each choice comes from its own
 * dialog: the date dialog fills three horizontal wheels (year, month, day) and the weeks dialog
 * shows a 40-cell grid with toggleable cells. Both dialogs' OK handlers write the shared fields
 * date or pregnancyWeeks, flip dateIsPreg and date_is_set, and swap the two triggers' backgrounds.
 * The save handler reads those flags to pick which Model_Reminder constructor to use, or shows a
 * toast naming what is missing.
 */
package com.valbetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;
import com.valbetor.libraries.spinnerwheel.OnWheelScrollListener;
import com.valbetor.libraries.spinnerwheel.WheelHorizontalView;
import com.valbetor.libraries.spinnerwheel.adapters.ArrayWheelAdapter;
import com.valbetor.libraries.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;

public class Activity_Reminder_Add extends ActionBarActivity {

	/**
	 * Picks which of date or pregnancyWeeks the save button stores; the weeks dialog sets it true
	 * and the date dialog sets it false, so the most recently confirmed dialog wins.
	 */
	private boolean dateIsPreg;
	private TextView act_remadd_pregweek_tv;
	/**
	 * Becomes true when either dialog's OK accepts a choice and is never reset, so switching
	 * between the two dialogs keeps saving enabled.
	 */
	private boolean date_is_set = false;

	private TextView act_remadd_date_tv;

	private TextView act_remadd_save_tv;

	private EditText act_remadd_text_et;

	private Model_Date date = null;

	/**
	 * One-based week numbers in the order they were tapped; it is only assigned when at least one
	 * week was picked.
	 */
	private int[] pregnancyWeeks = null;

	private Reminder_Manager reminder_manager;

	/**
	 * this is a helper object for using utility functions
	 */
	private Utility utility;

	/**
	 * Twelve labels in wheel order, so a wheel index plus one is the month number used by the date
	 * handlers.
	 */
	private String[] MONTHS = { "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
			"شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_add);

		utility = new Utility(this);

		findAllViews();
		reminder_manager = new Reminder_Manager(this);

		act_remadd_date_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

		act_remadd_pregweek_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPregWeeksDialog();
			}
		});

		act_remadd_save_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean has_text;
				// Trimming means whitespace-only input counts as empty, but the untrimmed text is
				// what gets stored.
				if (!act_remadd_text_et.getText().toString().trim().equals("")) {
					has_text = true;
				} else {
					has_text = false;
				}

				// The flags are checked again only on save, so a dialog confirmed earlier still
				// counts after the text is edited.
				if (date_is_set && has_text) {
					if (dateIsPreg) {
						reminder_manager.add(new Model_Reminder(
								Activity_Reminder_Add.this, act_remadd_text_et
										.getText().toString(), pregnancyWeeks));
					} else {
						reminder_manager.add(new Model_Reminder(
								Activity_Reminder_Add.this, act_remadd_text_et
										.getText().toString(), date));
					}
					// Closing the activity only after add returns means a failed add leaves the
					// form open.
					finish();
				} else if (!date_is_set && has_text) {
					Toast.makeText(Activity_Reminder_Add.this,
							"لطفا تاریخ و یا هفته مورد نظر خود را انتخاب کنید",
							Toast.LENGTH_LONG).show();
				} else if (date_is_set && !has_text) {
					Toast.makeText(Activity_Reminder_Add.this,
							"لطفا متن مورد نظر خود را وارد کنید",
							Toast.LENGTH_LONG).show();
				} else if (!date_is_set && !has_text) {
					Toast.makeText(Activity_Reminder_Add.this,
							"لطفا اطلاعات فرم را کامل کنید", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

	}

	/**
	 * replaces Arabic and Latin digits with Persian digits and hyphens with
	 * spaces
	 */
	private String fixNumber(String str) {
		try {
			// Arabic-Indic digits are mapped first and then ASCII digits, so either form ends up
			// as Persian digits; for example "12" becomes "۱۲".
			str = str.replace('٠', '۰');
			str = str.replace('١', '۱');
			str = str.replace('٢', '۲');
			str = str.replace('٣', '۳');
			str = str.replace('٤', '۴');
			str = str.replace('٥', '۵');
			str = str.replace('٦', '۶');
			str = str.replace('٧', '۷');
			str = str.replace('٨', '۸');
			str = str.replace('٩', '۹');

			str = str.replace('0', '۰');
			str = str.replace('1', '۱');
			str = str.replace('2', '۲');
			str = str.replace('3', '۳');
			str = str.replace('4', '۴');
			str = str.replace('5', '۵');
			str = str.replace('6', '۶');
			str = str.replace('7', '۷');
			str = str.replace('8', '۸');
			str = str.replace('9', '۹');
			str = str.replace('-', ' ');
		} catch (Exception ex) {
		}
		return str;
	}

	/**
	 * this method shows a dialog for choosing date and shows results in a
	 * textview
	 */
	private void showDateDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		// Back and outside touches are disabled, so this dialog can only close through OK, which
		// always sets a date.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_reminder_date);

		// find all of this dialog views
		TextView ok = (TextView) dialog.findViewById(R.id.dialog_rem_date_ok_tv);
		final WheelHorizontalView year = (WheelHorizontalView) dialog.findViewById(R.id.dialog_rem_date_year_whv);
		final WheelHorizontalView month = (WheelHorizontalView) dialog.findViewById(R.id.dialog_rem_date_month_whv);
		final WheelHorizontalView day = (WheelHorizontalView) dialog.findViewById(R.id.dialog_rem_date_day_whv);
		
		// define date picker
		defineDatePicker(year, month, day);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wheel indices are zero-based; index 4 on the day wheel means day 5.
				int dayInt = day.getCurrentItem();
				dayInt++;

				int monthInt = month.getCurrentItem();
				monthInt++;

				int yearInt = year.getCurrentItem();
				// The year wheel begins at the current Persian year, so index 0 is this year and
				// index 1 is next year.
				yearInt += new JDF().getIranianYear();

				date = new Model_Date(yearInt, monthInt, dayInt);

				// set that user has closed the dialog
				dateIsPreg = false;
				date_is_set = true;

				// change background of tv's
				act_remadd_date_tv
						.setBackgroundColor(getResources().getColor(
								R.color.white_transparent));
				act_remadd_pregweek_tv
						.setBackgroundResource(R.drawable.calendar_item_selector);

				// dismiss the dialog
				dialog.dismiss();
			}
		});

		// show the dialog
		dialog.show();
	}

	/**
	 * this method shows a dialog for choosing pregnancy weeks and shows results
	 * in a textview
	 */
	private void showPregWeeksDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		// This dialog can be cancelled, which leaves the earlier choice and flags unchanged.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_reminder_pregweeks);

		// find views
		final TextView ok = (TextView) dialog.findViewById(R.id.dialog_rem_pregweeks_ok_tv);
		final GridView grid = (GridView) dialog.findViewById(R.id.dialog_rem_pregweeks_gv);

		// set weeks
		final Pregnancy_Weeks_Array_Adapter adapter = new Pregnancy_Weeks_Array_Adapter(
				this, R.layout.dialog_reminder_pregweeks_listitem, getPregWeeks());
		grid.setAdapter(adapter);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the adapter's live selection into a fresh array so later taps in the grid
				// don't change what was saved.
				ArrayList<Integer> data = adapter.getWeeks();
				int[] list = new int[data.size()];
				for (int i = 0; i < data.size(); i++)
					list[i] = data.get(i);

				// An empty selection keeps the dialog open and shows a toast instead of clearing
				// an earlier choice.
				if (list.length != 0) {
					pregnancyWeeks = list;
					
					// user has selected a pregnancy week and now dialog will be
					// closed
					dateIsPreg = true;
					date_is_set = true;

					// change background of tv's
					act_remadd_date_tv
							.setBackgroundResource(R.drawable.calendar_item_selector);
					act_remadd_pregweek_tv
							.setBackgroundColor(getResources().getColor(
									R.color.white_transparent));

					dialog.dismiss();
				} else {
					Toast.makeText(Activity_Reminder_Add.this,
							"لطفا حداقل یک مورد را انتخاب کنید",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		dialog.show();
	}

	private ArrayList<String> getPregWeeks() {
		ArrayList<String> data = new ArrayList<String>();

		// Builds the labels "1" to "40", so grid position p stands for week p + 1.
		for (int i = 1; i <= 40; i++) {
			String s = "";
			s += String.valueOf(i);
			data.add(s);
		}

		return data;
	}

	/**
	 * this method finds all views in xml file via their ids
	 */
	private void findAllViews() {
		act_remadd_save_tv = (TextView) findViewById(R.id.act_remadd_save_tv);
		act_remadd_date_tv = (TextView) findViewById(R.id.act_remadd_date_tv);
		act_remadd_pregweek_tv = (TextView) findViewById(R.id.act_remadd_pregweek_tv);
		act_remadd_text_et = (EditText) findViewById(R.id.act_remadd_text_et); 
	}

	/**
	 * this method defines date picker
	 * 
	 * @param yearWheel
	 * @param monthWheel
	 * @param dayWheel
	 */
	private void defineDatePicker(final AbstractWheel yearWheel,
			final AbstractWheel monthWheel, final AbstractWheel dayWheel) {
		// year
		JDF jdf = new JDF();
		int curYear = jdf.getIranianYear();
		// The year wheel offers only the current and the next year.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this,
				curYear, curYear + 1);
		yearAdapter.setItemResource(R.layout.wheel_item_year);
		yearAdapter.setItemTextResource(R.id.wheel_item_year_tv);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(0);

		// month
		int curMonth = jdf.getIranianMonth();
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(
				this, MONTHS);
		monthAdapter.setItemResource(R.layout.wheel_item_month);
		monthAdapter.setItemTextResource(R.id.wheel_item_month_tv);
		monthWheel.setViewAdapter(monthAdapter);
		// The minus one turns the month number into a wheel index, so the wheel opens on the
		// current month.
		monthWheel.setCurrentItem(curMonth - 1);

		// day
		int curDay = jdf.getIranianDay();
		// Months 1 to 6 get 31 days, 7 to 11 get 30, and month 12 gets 29, or 30 in a leap year;
		// for example, month 9 gives 30.
		int days = 31;

		if (curMonth > 6 && curMonth != 12)
			days = 30;

		if (curMonth == 12) {
			days = 29;
			if (isLeapYear(curYear))
				days = 30;
		}

		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, days,
				"%02d");
		dayAdapter.setItemResource(R.layout.wheel_item_day);
		dayAdapter.setItemTextResource(R.id.wheel_item_day_tv);
		dayWheel.setViewAdapter(dayAdapter);
		// The day wheel opens on today's day.
		dayWheel.setCurrentItem(curDay - 1);

		// add change listener for month wheel
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			public void onScrollingFinished(AbstractWheel wheel) {
				updateDays(yearWheel, monthWheel, dayWheel);
			}
		});

		// add change listener for year wheel
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			public void onScrollingFinished(AbstractWheel wheel) {
				updateDays(yearWheel, monthWheel, dayWheel);
			}
		});
	}

	/**
	 * this method updates days of current state
	 * 
	 * @param yearWheel
	 * @param monthWheel
	 * @param dayWheel
	 */
	private void updateDays(AbstractWheel yearWheel, AbstractWheel monthWheel,
			AbstractWheel dayWheel) {
		// Recomputes the month length with the same rule defineDatePicker uses, but from the
		// wheels' current items instead of today's date, and then installs a new day adapter.
		int month = monthWheel.getCurrentItem();
		month++;

		int year = yearWheel.getCurrentItem();
		year += new JDF().getIranianYear();

		int days = 31;

		if (month > 6 && month != 12)
			days = 30;

		if (month == 12) {
			days = 29;
			if (isLeapYear(year))
				days = 30;
		}

		int day = dayWheel.getCurrentItem();
		day++;

		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, days,
				"%02d");
		dayAdapter.setItemResource(R.layout.wheel_item_day);
		dayAdapter.setItemTextResource(R.id.wheel_item_day_tv);
		dayWheel.setViewAdapter(dayAdapter);

		// Keeps the chosen day inside the new month; for example, day 31 with the month moved to 7
		// becomes day 30, wheel index 29.
		if (day > days)
			day = days;

		dayWheel.setCurrentItem(day - 1);
	}

	/**
	 * checks whether the given Persian year is a leap year, using the
	 * remainders of the 33-year cycle
	 * 
	 * @param year
	 * @return true for a leap year
	 */
	private boolean isLeapYear(int year) {
		// A year counts as leap when year % 33 equals one of these remainders; for example, 1375 %
		// 33 is 22, which is in the list.
		int modulus_1244_to_1342[] = { 1, 5, 9, 13, 17, 22, 26, 30 };
		int modulus_1343_to_1472[] = { 1, 5, 9, 13, 17, 22, 26, 30 };

		if (year >= 1244 && year <= 1342) {
			for (int x : modulus_1244_to_1342)
				if ((year % 33) == x)
					return true;
			return false;
		} else if (year >= 1343 && year <= 1472) {
			for (int x : modulus_1343_to_1472)
				if ((year % 33) == x)
					return true;
			return false;
		} else {
			// Years outside 1244–1472 are never reported as leap, so month 12 then always gets 29
			// days.
			return false;
		}
	}

	/**
	 * Grid adapter for the week cells; it keeps the set of chosen week numbers that the OK handler
	 * reads through getWeeks.
	 */
	private class Pregnancy_Weeks_Array_Adapter extends ArrayAdapter<String> {

		private int layoutResourceId;
		private Context context;
		private ArrayList<String> data;
		/**
		 * Holds no duplicates, because a week is only added after contains returns false.
		 */
		private ArrayList<Integer> weeks = new ArrayList<Integer>();

		public Pregnancy_Weeks_Array_Adapter(Context context,
				int layoutResourceId, ArrayList<String> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public ArrayList<Integer> getWeeks() {
			return weeks;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// A new row is inflated on every call, and the check below restores its highlight from
			// weeks so redrawn cells keep their state.
			View row = inflater.inflate(layoutResourceId, parent, false);
			final TextView tv = (TextView) row
					.findViewById(R.id.dialog_rem_pregweeks_item_tv);
			tv.setText(fixNumber(data.get(position)));
			// a rebuilt row shows whether its week is chosen
			if (weeks.contains(position + 1))
				tv.setBackgroundColor(context.getResources().getColor(
						R.color.white_transparent));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Converts the zero-based position into the one-based week number stored in
					// weeks.
					int item = position + 1;
					if (weeks.contains(item)) {
						// remove
						removeItemFromList(item);
						tv.setBackgroundColor(context.getResources().getColor(
								R.color.transparent));
					} else {
						// add
						weeks.add(item);
						tv.setBackgroundColor(context.getResources().getColor(
								R.color.white_transparent));
					}
				}
			});
			return row;
		}

		private void removeItemFromList(int target) {
			// Removes the entry equal to target; since weeks has no duplicates, at most one entry
			// matches.
			for (int i = 0; i < weeks.size(); i++) {
				int item = weeks.get(i);
				if (item == target)
					weeks.remove(i);
			}
		}
	}
}
