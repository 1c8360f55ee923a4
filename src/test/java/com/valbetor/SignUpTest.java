/*
 * Drives the sign-up activity page by page under Robolectric. Every helper acts on a view and then
 * runs the main looper, so posted work such as page changes and saves has finished before the
 * assertions read SharedPreferences or the pager. The first test answers married and pregnant and
 * so goes through all four pages. The second answers not married, and the flow stops after the
 * second page. Both end with assertWentHome, which checks that the first-run flag is cleared, the
 * main activity is started and sign-up is finishing.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	/**
	 * Both fields are set by start(), so each test must call it before any other helper.
	 */
	private Activity_SignUp activity;
	private SharedPreferences prefs;

	private void start() {
		activity = Robolectric.buildActivity(Activity_SignUp.class).setup().get();
		// Opens the file named after the package in private mode 0, the same one the activity
		// writes its answers to, so the asserts see those writes.
		prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
		idle();
	}

	private void idle() {
		// Runs every task queued on the main looper now, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Drags the wheel by the given number of items; a positive count brings later items. */
	static void drag(AbstractWheel wheel, int items) {
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		// Each item counts as a fifth of the width: on a 500-wide wheel, 2 items move the finger
		// from 250 left to 50, and a negative count moves it right.
		float to = x - items * (wheel.getWidth() / 5f);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both moves and the up event share the down time t and are spaced 50 ms apart; the first
		// move goes halfway and the second reaches the target.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
	}

	private AbstractWheel wheel(int id) {
		return (AbstractWheel) activity.findViewById(id);
	}

	private void enterName(String name) {
		((EditText) activity.findViewById(R.id.act_signup_one_name_et)).setText(name);
		click(R.id.act_signup_one_submit_btn);
	}

	private ArrayList<Integer> autoReminderPages() {
		ArrayList<Integer> pages = new ArrayList<Integer>();
		// Collects test_page for each reminder whose visible flag is false, in the order getAll
		// returns them; the tests compare the list's toString form.
		for (Model_Reminder reminder : new Reminder_Manager(activity).getAll())
			if (!reminder.visible)
				pages.add(reminder.test_page);
		return pages;
	}

	private void assertWentHome() {
		// The default is true, so a missing key also fails here.
		assertFalse(prefs.getBoolean("FIRST_RUN", true));
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call would
		// not see it again.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wholeSignUpStoresAnswersAndOpensHome() {
		start();
		enterName("  ");
		// A name of only spaces is refused: the toast appears, neither the name nor the birth year
		// is stored, and the pager stays on page 0.
		assertEquals("لطفا نام خود را وارد کنید", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("NAME"));
		assertFalse(prefs.contains("BIRTH_YEAR"));
		assertEquals(0, activity.getPager().getCurrentItem());

		// birth date 1403/12/30: 1403 is a leap year, so Esfand gets a 30th day
		AbstractWheel year = wheel(R.id.act_signup_one_year_whv);
		AbstractWheel month = wheel(R.id.act_signup_one_month_whv);
		AbstractWheel day = wheel(R.id.act_signup_one_day_whv);
		// drag takes its coordinates from the wheel size, so the wheel must already be laid out.
		assertTrue(year.getWidth() > 0);
		// Year items are offset from 1300, so index 105 dragged back 2 gives 103, stored as 1403.
		// Month and day items start at zero, so indices 11 and 29 are stored as 12 and 30.
		year.setCurrentItem(1405 - 1300);
		drag(year, -2);
		assertEquals(1403 - 1300, year.getCurrentItem());
		month.setCurrentItem(9);
		drag(month, 2);
		assertEquals(11, month.getCurrentItem());
		day.setCurrentItem(27);
		drag(day, 4);
		assertEquals(29, day.getCurrentItem());
		enterName("مریم");
		assertEquals("مریم", prefs.getString("NAME", null));
		assertEquals(1403, prefs.getInt("BIRTH_YEAR", 0));
		assertEquals(12, prefs.getInt("BIRTH_MONTH", 0));
		assertEquals(30, prefs.getInt("BIRTH_DAY", 0));
		assertEquals(1, activity.getPager().getCurrentItem());

		// Each yes answer is stored and moves the pager on by one page.
		click(R.id.act_signup_two_yes);
		assertTrue(prefs.getBoolean("IS_MARRIED", false));
		assertEquals(2, activity.getPager().getCurrentItem());
		click(R.id.act_signup_three_yes);
		assertTrue(prefs.getBoolean("IS_PREGNANT", false));
		// A yes to pregnancy makes the adapter offer a fourth page for the due date, and the pager
		// moves to it.
		assertEquals(4, activity.getPagerAdapter().getCount());
		assertEquals(3, activity.getPager().getCurrentItem());

		int thisYear = new JDF().getIranianYear();
		// The due-year wheel starts on the current Iranian year, so one item forward stores
		// thisYear + 1; month index 2 and day index 9 are stored as 3 and 10.
		drag(wheel(R.id.act_signup_four_year_whv), 1);
		wheel(R.id.act_signup_four_month_whv).setCurrentItem(2);
		wheel(R.id.act_signup_four_day_whv).setCurrentItem(9);
		click(R.id.act_signup_four_submit_btn);
		assertEquals(thisYear + 1, prefs.getInt("DUE_YEAR", 0));
		assertEquals(3, prefs.getInt("DUE_MONTH", 0));
		assertEquals(10, prefs.getInt("DUE_DAY", 0));
		// pregnancy tests reminder and the under-40 tests reminder
		assertEquals("[2, 1]", autoReminderPages().toString());
		assertWentHome();
	}

	@Test
	public void notMarriedGoesStraightHome() {
		start();
		// IS_PREGNANT is preset to true so the test can check that a no to marriage overwrites it
		// with false.
		prefs.edit().putBoolean("IS_PREGNANT", true).commit();
		enterName("سارا");
		click(R.id.act_signup_two_no);
		assertFalse(prefs.getBoolean("IS_MARRIED", true));
		assertFalse(prefs.getBoolean("IS_PREGNANT", true));
		// After a no, the adapter keeps only two pages, so the pregnancy questions are never
		// offered.
		assertEquals(2, activity.getPagerAdapter().getCount());
		// under-40 tests reminder and the pre-marriage tests reminder
		assertEquals("[1, 4]", autoReminderPages().toString());
		assertWentHome();
	}
}
