/*
 * Robolectric checks of the period calendar: choosing a period start from a day cell, the settings
 * dialog that stores durations in shared preferences, the recycling of grid cells in
 * Adapter_List_Calendar, and the day lists built by Calendar_Manager. The tests share the
 * "com.valbetor" preferences and the static Fragment_Calendar.all_data, which setUp clears. The
 * expected days fit a start offset of 0, period offsets 0–3, ovulation at period + gap − 14 days
 * (4 + 24 − 14 = 14) and fertile offsets 10–15 except the ovulation day.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valbetor.libraries.JDF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * Today's Iranian date; the marks under test are placed in the current month.
	 */
	private final JDF today = new JDF();
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Cleared so each test builds its calendar data again rather than reusing the last test's.
		Fragment_Calendar.all_data = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.valbetor", 0);
	}

	private Activity_Calendar start() {
		Activity_Calendar act = Robolectric.buildActivity(Activity_Calendar.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return act;
	}

	/**
	 * Finds the fragment showing the current month and returns a new view for the given day; grid
	 * positions from 7 on map to data index p - 7, with positions 0–6 kept out of the search.
	 */
	private View cell(Activity_Calendar act, int day) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (!(f instanceof Fragment_Calendar) || f.getView() == null) continue;
			Fragment_Calendar fc = (Fragment_Calendar) f;
			if (fc.getMonth() != today.getIranianMonth() || fc.getYear() != today.getIranianYear()) continue;
			GridView grid = (GridView) f.getView().findViewById(R.id.frag_cal_grid);
			ListAdapter adapter = grid.getAdapter();
			for (int p = 7; p < adapter.getCount(); p++)
				if (((Model_Date) adapter.getItem(p - 7)).getDay() == day)
					return adapter.getView(p, null, grid);
		}
		throw new AssertionError("no cell for day " + day);
	}

	/**
	 * A null background means the day has no mark.
	 */
	private Integer color(Activity_Calendar act, int day) {
		ColorDrawable bg = (ColorDrawable) cell(act, day).findViewById(R.id.listitem_cal_bg_v).getBackground();
		return bg == null ? null : bg.getColor();
	}

	private int res(Activity_Calendar act, int id) {
		return act.getResources().getColor(id);
	}

	/**
	 * Period days up to today use one colour and later ones the future colour.
	 */
	private int pmsColor(Activity_Calendar act, int day) {
		return res(act, day <= today.getIranianDay() ? R.color.act_cal_pms : R.color.act_cal_pms_future);
	}

	@Test
	public void choosingStartMarksPeriodOvulationAndFertileDays() {
		prefs.edit().putBoolean("NEED_CAL_TUT", false).commit();
		Activity_Calendar act = start();
		assertNull(color(act, 1));

		// Clicking day 1's text opens the dialog; choosing it as the start is expected to close
		// the dialog and mark the month.
		cell(act, 1).findViewById(R.id.listitem_cal_main_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_cal_choose_start_tv).performClick();
		assertFalse(dialog.isShowing());

		// Expected days: 1–4 period, 5 unmarked, 11–14 and 16 fertile, and 15 ovulation (offset 14
		// from day 1).
		for (int d = 1; d <= 4; d++)
			assertEquals("day " + d, (Integer) pmsColor(act, d), color(act, d));
		assertNull(color(act, 5));
		for (int d : new int[]{11, 12, 13, 14, 16})
			assertEquals("day " + d, (Integer) res(act, R.color.act_cal_fertility), color(act, d));
		assertEquals((Integer) res(act, R.color.act_cal_ovulation), color(act, 15));

		// The listitem_cal_tbh overlay consumes the touch on day 1 and not on day 2.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(cell(act, 1).findViewById(R.id.listitem_cal_tbh).dispatchTouchEvent(down));
		assertFalse(cell(act, 2).findViewById(R.id.listitem_cal_tbh).dispatchTouchEvent(down));
	}

	@Test
	public void settingsStoreDurationsAndDeleteRestoresDefaults() {
		// The start is stored before the activity exists, so the activity has to read it from
		// storage.
		new Calendar_Manager(RuntimeEnvironment.getApplication())
				.addPmsStart(new Model_Date(today.getIranianYear(), today.getIranianMonth(), 1));
		Activity_Calendar act = start();
		assertEquals((Integer) res(act, R.color.act_cal_ovulation), color(act, 15));

		act.findViewById(R.id.act_cal_abar_settings_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText pms = (EditText) dialog.findViewById(R.id.dialog_cal_pms_et);
		EditText noPms = (EditText) dialog.findViewById(R.id.dialog_cal_no_pms_et);
		// The dialog opens with 4, 24 and 14.
		assertEquals("4", pms.getText().toString());
		assertEquals("24", noPms.getText().toString());
		assertEquals("14", ((EditText) dialog.findViewById(R.id.dialog_cal_ovulation_days_et)).getText().toString());
		pms.setText("6");
		// An empty field is rejected: the dialog stays open, a toast appears and nothing is
		// stored.
		noPms.setText("");
		dialog.findViewById(R.id.dialog_cal_ok).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("لطفا همه مقادیر را وارد کنید", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("PMS_DURATION"));
		// With 6 and 30 stored, the period covers day 6 but not day 7, and ovulation moves from
		// day 15 to day 23, since 6 + 30 − 14 = 22 days after day 1.
		noPms.setText("30");
		dialog.findViewById(R.id.dialog_cal_ok).performClick();

		assertEquals(6, prefs.getInt("PMS_DURATION", 0));
		assertEquals(30, prefs.getInt("NO_PMS_DURATION", 0));
		assertEquals((Integer) pmsColor(act, 6), color(act, 6));
		assertNull(color(act, 7));
		assertEquals((Integer) res(act, R.color.act_cal_ovulation), color(act, 23));
		assertNull(color(act, 15));

		act.findViewById(R.id.act_cal_abar_settings_btn).performClick();
		// Delete restores 4, 24 and 14 and stores an empty start list, so every mark goes away.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cal_delete).performClick();
		assertEquals(4, prefs.getInt("PMS_DURATION", 0));
		assertEquals(24, prefs.getInt("NO_PMS_DURATION", 0));
		assertEquals(14, prefs.getInt("OVULATION_DAYS", 0));
		assertEquals("[]", prefs.getString("ALL_PMS_STARTS", null));
		assertNull(color(act, 1));
		assertNull(color(act, 23));
	}

	@Test
	public void recycledCellsKeepNoMarkOfTheirLastDay() {
		prefs.edit().putBoolean("NEED_CAL_TUT", false).commit();
		Activity_Calendar act = start();
		Model_Date marked = new Model_Date();
		marked.setToday(true);
		marked.isOvulation = true;
		// Three days: today marked as ovulation, a plain day, and a placeholder with empty text.
		ArrayList<Model_Date> days = new ArrayList<>(Arrays.asList(marked, new Model_Date(1400, 1, 2), new Model_Date(0, 0, 0, "")));
		Adapter_List_Calendar adapter = new Adapter_List_Calendar(act, R.layout.listitem_calendar, days);
		GridView grid = new GridView(act);
		// A view never recycled, kept to compare text sizes at the end.
		View fresh = adapter.getView(8, null, grid);

		// Position 7 shows data index 0, today, so its underline is visible.
		View cell = adapter.getView(7, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.listitem_cal_underline).getVisibility());
		// Reusing that view for the plain day must clear its background and hide the underline.
		adapter.getView(8, cell, grid);
		assertNull(cell.findViewById(R.id.listitem_cal_bg_v).getBackground());
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.listitem_cal_underline).getVisibility());

		// The placeholder shows empty text, and clicking it opens no dialog.
		adapter.getView(9, cell, grid);
		TextView tv = (TextView) cell.findViewById(R.id.listitem_cal_main_tv);
		assertEquals("", tv.getText().toString());
		tv.performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// A header view reused for a day must take the day cell's text size.
		View header = adapter.getView(0, null, grid);
		adapter.getView(8, header, grid);
		assertEquals(((TextView) fresh.findViewById(R.id.listitem_cal_main_tv)).getTextSize(),
				((TextView) header.findViewById(R.id.listitem_cal_main_tv)).getTextSize(), 0f);
	}

	private static Model_Date plus(Model_Date start, int days) {
		// Steps a copy forward through JDF.nextDay, so month and year changes are handled there.
		JDF jdf = start.toJDF();
		jdf.nextDay(days);
		return new Model_Date(jdf);
	}

	private static boolean has(List<Model_Date> list, Model_Date start, int days) {
		Model_Date d = plus(start, days);
		for (Model_Date x : list)
			if (x.isSame(d)) return true;
		return false;
	}

	@Test
	public void managerCycleOvulationFertileWindowAndRestart() {
		JDF jdf = new JDF();
		// The start is day 1 of this month one year back.
		jdf.setIranianDate(jdf.getIranianYear() - 1, jdf.getIranianMonth(), 1);
		Model_Date start = new Model_Date(jdf);
		new Calendar_Manager(RuntimeEnvironment.getApplication()).addPmsStart(start);
		Calendar_Manager cm = new Calendar_Manager(RuntimeEnvironment.getApplication());

		// With a 28-day cycle, period offsets 0–3 repeat at 28–31 and 56; offsets 4, 27 and 32
		// fall between periods.
		for (int d : new int[]{0, 3, 28, 31, 56})
			assertTrue("pms " + d, has(cm.pms, start, d));
		for (int d : new int[]{4, 27, 32})
			assertFalse("no pms " + d, has(cm.pms, start, d));
		// Ovulation at offsets 14 and 42 (28 + 14), and fertile days at offsets 10–15 except 14,
		// repeated from 38.
		assertTrue(has(cm.ovulation, start, 14));
		assertTrue(has(cm.ovulation, start, 42));
		assertFalse(has(cm.ovulation, start, 13));
		for (int d : new int[]{10, 13, 15, 38})
			assertTrue("fertile " + d, has(cm.fertallity, start, d));
		for (int d : new int[]{9, 14, 16})
			assertFalse("not fertile " + d, has(cm.fertallity, start, d));

		// A new start at offset 33 keeps the period at 28 but begins a new cycle: period 33–36,
		// the next one at 61 (33 + 28), and ovulation at 47 (33 + 14) in place of 42.
		cm.addPmsStart(plus(start, 33));
		cm = new Calendar_Manager(RuntimeEnvironment.getApplication());
		for (int d : new int[]{28, 33, 36, 61})
			assertTrue("pms " + d, has(cm.pms, start, d));
		for (int d : new int[]{37, 56})
			assertFalse("no pms " + d, has(cm.pms, start, d));
		assertTrue(has(cm.ovulation, start, 47));
		assertFalse(has(cm.ovulation, start, 42));
	}
}
