/*
 * Covers the reminder list, the add screen and the storage in Reminder_Manager. The add flow is
 * driven through its dialogs: a date picker with month and day wheels, and a grid of 40 pregnancy
 * weeks. Saved reminders appear on the list after a pause and resume. Other tests check the save
 * validation toasts, the automatic pregnancy reminder derived from a due date in preferences, and
 * the manager's id numbering, field round-trip, updates and removals.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * Maps each ASCII digit to the Persian digit at the same offset from U+06F0 and leaves every
	 * other character as it is, matching how the list prints years.
	 */
	private static String fa(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c >= '0' && c <= '9' ? (char) ('\u06f0' + c - '0') : c);
		return b.toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null intent is allowed and gives an add screen with nothing preset.
	 */
	private Activity_Reminder_Add openAdd(Intent intent, String text) {
		Activity_Reminder_Add add = Robolectric.buildActivity(Activity_Reminder_Add.class, intent).setup().get();
		((EditText) add.findViewById(R.id.act_remadd_text_et)).setText(text);
		return add;
	}

	private void pickDate(Activity_Reminder_Add add, int month, int day) {
		add.findViewById(R.id.act_remadd_date_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((AbstractWheel) d.findViewById(R.id.dialog_rem_date_month_whv)).setCurrentItem(month - 1);
		((AbstractWheel) d.findViewById(R.id.dialog_rem_date_day_whv)).setCurrentItem(day - 1);
		d.findViewById(R.id.dialog_rem_date_ok_tv).performClick();
		// Pressing OK must close the picker dialog.
		assertFalse(d.isShowing());
	}

	@Test
	public void addDatedAndWeeksRemindersThenDeleteOne() {
		ActivityController<Activity_Reminder> list = Robolectric.buildActivity(Activity_Reminder.class).setup();
		Activity_Reminder act = list.get();
		ListView lv = (ListView) act.findViewById(R.id.act_rem_lv);
		// Nothing is stored yet, so the list starts empty.
		assertEquals(0, lv.getAdapter().getCount());

		act.findViewById(R.id.act_rem_add_tv).performClick();
		// The same captured intent is reused to open both add screens.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_Reminder_Add.class.getName(), intent.getComponent().getClassName());

		Activity_Reminder_Add add = openAdd(intent, "ویزیت پزشک");
		pickDate(add, 1, 5);
		add.findViewById(R.id.act_remadd_save_tv).performClick();
		assertTrue(add.isFinishing());

		add = openAdd(intent, "آزمایش خون");
		add.findViewById(R.id.act_remadd_pregweek_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The grid is filled after the dialog shows, so the looper is idled before reading it.
		idle();
		GridView grid = (GridView) d.findViewById(R.id.dialog_rem_pregweeks_gv);
		assertEquals(40, grid.getAdapter().getCount());
		// Child 3 is week 4 and child 11 is week 12, as the list row confirms later. A selected
		// cell gets the white_transparent background.
		grid.getChildAt(3).performClick();
		assertEquals(add.getResources().getColor(R.color.white_transparent),
				((ColorDrawable) grid.getAdapter().getView(3, null, grid).getBackground()).getColor());
		grid.getChildAt(11).performClick();
		d.findViewById(R.id.dialog_rem_pregweeks_ok_tv).performClick();
		add.findViewById(R.id.act_remadd_save_tv).performClick();
		assertTrue(add.isFinishing());

		// The list reloads on resume, so the two saved reminders appear only after this step.
		list.pause().resume();
		idle();
		assertEquals(2, lv.getAdapter().getCount());
		int year = new JDF().getIranianYear();
		// A dated row reads weekday, day, month name and year, all with Persian digits. The year
		// is the current Iranian year because only the month and day were picked.
		String dated = new Model_Date(year, 1, 5).getWeekDayNameFa() + " ۵ " + Model_Date.getMonthNameFa(1) + " " + fa("" + year);
		assertRow(lv, 0, "ویزیت پزشک", dated);
		// A week row names the two chosen weeks, 4 and 12.
		assertRow(lv, 1, "آزمایش خون", "هفته ۴ و ۱۲ بارداری");

		// Deleting from the list also removes the reminder from storage, as the count from a fresh
		// manager shows.
		lv.getChildAt(0).findViewById(R.id.listitem_rem_delete_siv).performClick();
		idle();
		assertEquals(1, lv.getAdapter().getCount());
		assertRow(lv, 0, "آزمایش خون", "هفته ۴ و ۱۲ بارداری");
		assertEquals(1, new Reminder_Manager(act).getAll().size());
	}

	private void assertRow(ListView lv, int i, String text, String time) {
		assertEquals(text, ((TextView) lv.getChildAt(i).findViewById(R.id.listitem_rem_main_tv)).getText().toString());
		assertEquals(time, ((TextView) lv.getChildAt(i).findViewById(R.id.listitem_rem_time_tv)).getText().toString());
	}

	@Test
	public void saveShowsToastsAndStoresNothingWhenFormIsIncomplete() {
		// Validation order: empty text with no date gives the incomplete-form toast, text without
		// a date or week gives the choose-date toast, and a date with empty text gives the
		// enter-text toast. Whitespace-only text counts as empty, since this first case gets the
		// incomplete-form toast.
		Activity_Reminder_Add add = openAdd(null, "  ");
		add.findViewById(R.id.act_remadd_save_tv).performClick();
		assertEquals("لطفا اطلاعات فرم را کامل کنید", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.act_remadd_text_et)).setText("دارو");
		add.findViewById(R.id.act_remadd_save_tv).performClick();
		assertEquals("لطفا تاریخ و یا هفته مورد نظر خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.act_remadd_text_et)).setText("");
		pickDate(add, 2, 3);
		add.findViewById(R.id.act_remadd_save_tv).performClick();
		assertEquals("لطفا متن مورد نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());

		// Across all three failed saves, the screen stays open and nothing is stored.
		assertFalse(add.isFinishing());
		assertTrue(new Reminder_Manager(add).getAll().isEmpty());
	}

	@Test
	public void autoPregnancyReminderOnlyForWeeksWithTests() {
		Context c = RuntimeEnvironment.getApplication();
		// whole weeks left to the due day's midnight: 185 days ahead is week 14, 199 is week 12
		for (int days : new int[] { 185, 199 }) {
			JDF due = new JDF();
			due.nextDay(days);
			c.getSharedPreferences(c.getPackageName(), 0).edit().putBoolean("IS_MARRIED", true)
					.putBoolean("IS_PREGNANT", true).putInt("DUE_YEAR", due.getIranianYear())
					.putInt("DUE_MONTH", due.getIranianMonth()).putInt("DUE_DAY", due.getIranianDay()).commit();
			// addAutoReminders reads the due date from preferences. Week 14 runs first and adds no
			// week reminder, so the single entry found in the second pass comes from week 12 and
			// covers weeks 11 to 13.
			Reminder_Manager.addAutoReminders(c);
			ArrayList<Model_Reminder> weeks = new ArrayList<>();
			for (Model_Reminder r : new Reminder_Manager(c).getAll())
				if (r.isDateIsPreg())
					weeks.add(r);
			if (days == 185) {
				assertTrue(weeks.isEmpty());
			} else {
				assertEquals(1, weeks.size());
				assertArrayEquals(new int[] { 11, 12, 13 }, weeks.get(0).getPregnancyWeeks());
			}
		}
	}

	@Test
	public void managerKeepsIdsJsonUpdatesAndRemovals() {
		Context c = RuntimeEnvironment.getApplication();
		Reminder_Manager m = new Reminder_Manager(c);
		Model_Reminder dated = new Model_Reminder(c, "الف", new Model_Date(1403, 12, 30));
		Model_Reminder weeks = new Model_Reminder(c, "ب", new int[] { 6, 7, 8 });
		// Constructing a reminder assigns the next id, starting at 1 on an empty store. removeAll
		// resets this, as the last assertion shows.
		assertEquals(1, dated.getId());
		assertEquals(2, weeks.getId());
		dated.visible = false;
		dated.test_page = 3;
		weeks.dontShowInThisWeeks = new ArrayList<>(Arrays.asList(6));
		m.add(dated);
		m.add(weeks);

		Model_Reminder d = m.get(1);
		assertEquals("الف", d.getText());
		assertFalse(d.isDateIsPreg());
		assertFalse(d.visible);
		assertEquals(3, d.test_page);
		// Dates are compared with isSame, and the derived weekday name survives the round trip.
		assertTrue(new Model_Date(1403, 12, 30).isSame(d.getDate()));
		assertEquals(dated.getDate().getWeekNameEn(), d.getDate().getWeekNameEn());
		Model_Reminder w = m.get(2);
		assertTrue(w.isDateIsPreg());
		assertTrue(w.visible);
		assertArrayEquals(new int[] { 6, 7, 8 }, w.getPregnancyWeeks());
		assertEquals(Arrays.asList(6), w.dontShowInThisWeeks);
		// An unknown id returns null.
		assertNull(m.get(99));

		w.dontShowInThisWeeks.add(7);
		// update replaces the stored entry with the same id. Updating a reminder that was never
		// added leaves the count unchanged.
		m.update(w);
		assertEquals(Arrays.asList(6, 7), m.get(2).dontShowInThisWeeks);
		m.update(new Model_Reminder(c, "ج", new Model_Date()));
		assertEquals(2, m.getAll().size());

		// Removing an unknown id does nothing, and the remaining reminders keep their order.
		m.remove(99);
		assertEquals(2, m.getAll().size());
		m.remove(1);
		assertNull(m.get(1));
		assertEquals("ب", m.getAll().get(0).getText());
		assertEquals(1, m.getAll().size());

		m.removeAll();
		assertTrue(m.getAll().isEmpty());
		assertEquals(1, new Model_Reminder(c, "د", new int[] { 1 }).getId());
	}
}
