/*
 * Exercises the home screen after writing the signup preferences it reads at start: the name, the
 * marriage and pregnancy flags, and a due date in the Iranian calendar. start sends AsyncTask work
 * to a paused executor, builds the activity, then runs the queued work and drains the main looper.
 * This way everything the screen loads in the background is in place before any assertion. Tests
 * cover the current-week card, every menu and drawer entry, and the reminder dialogs shown at
 * launch.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Weeks;
import com.valbetor.data.Model_Weeks_Simple;
import com.valbetor.libraries.JDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The due date is today moved ahead by daysToDue, stored as separate year, month and day ints.
	 * The preferences file is named after the package, and commit writes synchronously, so the
	 * values exist before the activity is built.
	 */
	private void signUp(boolean pregnant, int daysToDue) {
		JDF due = new JDF();
		due.nextDay(daysToDue);
		ctx.getSharedPreferences(ctx.getPackageName(), 0).edit()
				.putBoolean("FIRST_RUN", false).putString("NAME", "مریم")
				.putBoolean("IS_MARRIED", true).putBoolean("IS_PREGNANT", pregnant)
				.putInt("DUE_YEAR", due.getIranianYear()).putInt("DUE_MONTH", due.getIranianMonth())
				.putInt("DUE_DAY", due.getIranianDay()).commit();
	}

	private Activity_Main start() {
		// The override has to come before setup so that tasks started during creation wait in this
		// executor. runAll then runs them on this thread, and idling the main looper delivers
		// their results to the UI.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Resolving ids by name lets the menu and drawer ids be built from one list of suffixes; a
	 * name that doesn't resolve yields 0.
	 */
	private int id(String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	private void assertStarts(Activity_Main main, int id, Class<?> target) {
		// A 0 id means the name didn't resolve, and failing here is clearer than a null view on
		// the next line.
		assertNotEquals(0, id);
		main.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest recorded start, so each click is checked against
		// its own intent.
		assertEquals(target.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thisWeekCardShowsCurrentWeekAndOpensIt() {
		// whole weeks left are counted from now to the due day's midnight: 141 days ahead leaves 20
		signUp(true, 141);
		Activity_Main main = start();

		// Week 20 is what the screen should derive from that due date. The card shows that week's
		// title and passes its id on when clicked.
		Model_Weeks_Simple week = new DB_Handler_Weeks(ctx).getItemByWeekNumberNameOnly(20);
		View card = main.findViewById(R.id.act_main_this_week_card);
		assertTrue(card.isShown());
		assertEquals(week.getTitle(), ((TextView) main.findViewById(R.id.act_main_this_week_tv)).getText().toString());

		card.performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Weeks_Detail.class.getName(), i.getComponent().getClassName());
		// The id travels as a String extra, so it is compared in string form.
		assertEquals(String.valueOf(week.getId()), i.getStringExtra("ID"));
	}

	@Test
	public void menuAndDrawerOpenTheirScreens() {
		// A user who isn't pregnant must not see the week card, and the drawer greets them by the
		// stored name.
		signUp(false, 0);
		Activity_Main main = start();
		assertEquals(View.GONE, main.findViewById(R.id.act_main_this_week_card).getVisibility());
		assertEquals("سلام مریم", ((TextView) main.findViewById(R.id.drawer_main_profile_tv)).getText().toString());

		String[] names = {"articles", "articles_2", "weeks", "names", "formula", "calendar", "test", "reminder", "contact"};
		Class<?>[] screens = {Activity_Articles.class, Activity_Articles_2.class, Activity_Weeks.class,
				Activity_Names.class, Activity_Formula.class, Activity_Calendar.class,
				Activity_Test.class, Activity_Reminder.class, Activity_Contact.class};
		// Each screen is reached twice: from the menu row ids ending in _lr and from the drawer
		// text ids ending in _tv. The two arrays must stay the same length and in the same order.
		for (int i = 0; i < screens.length; i++) {
			assertStarts(main, id("act_main_menu_" + names[i] + "_lr"), screens[i]);
			assertStarts(main, id("drawer_main_" + names[i] + "_tv"), screens[i]);
		}
		// Both the drawer profile text and the middle-panel user button lead to the signup screen.
		assertStarts(main, R.id.drawer_main_profile_tv, Activity_SignUp.class);
		assertStarts(main, R.id.act_main_middle_panel_user_btn, Activity_SignUp.class);
	}

	@Test
	public void dueRemindersShowAsDialogs() {
		signUp(false, 0);
		Reminder_Manager rm = new Reminder_Manager(ctx);
		// new Model_Date() is today, so dated and auto are due now, while future is due tomorrow
		// and must not produce a dialog.
		Model_Reminder dated = new Model_Reminder(ctx, "ویزیت پزشک", new Model_Date());
		JDF tomorrow = new JDF();
		tomorrow.nextDay();
		Model_Reminder future = new Model_Reminder(ctx, "خرید دارو", new Model_Date(tomorrow));
		Model_Reminder auto = new Model_Reminder(ctx, "آزمایش خون", new Model_Date());
		// auto has visible false and test_page 2. Its dialog's OK is expected to open the test
		// screen at that page.
		auto.visible = false;
		auto.test_page = 2;
		rm.add(dated);
		rm.add(future);
		rm.add(auto);

		Activity_Main main = start();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Only the two reminders due today are shown. The first dialog belongs to dated and the
		// second to auto.
		assertEquals(2, dialogs.size());
		Dialog d = dialogs.get(0);
		// endsWith is used because the dialog puts other text before the reminder's own text.
		assertTrue(((TextView) d.findViewById(R.id.dialog_rem_text_tv)).getText().toString().endsWith("ویزیت پزشک"));
		d.findViewById(R.id.dialog_rem_ok).performClick();
		assertFalse(d.isShowing());
		// OK on a plain dated reminder deletes it from storage and starts no activity.
		assertNull(rm.get(dated.getId()));
		assertNull(shadowOf(main).getNextStartedActivity());

		d = dialogs.get(1);
		// Later leaves the reminder stored; only OK removes it.
		d.findViewById(R.id.dialog_rem_later).performClick();
		assertNotNull(rm.get(auto.getId()));
		d.findViewById(R.id.dialog_rem_ok).performClick();
		assertNull(rm.get(auto.getId()));
		// The reminder due tomorrow is still stored after both dialogs are handled.
		assertNotNull(rm.get(future.getId()));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Test.class.getName(), i.getComponent().getClassName());
		// The page travels under SET_CURRENT_PAGE_KEY; -1 would mean it was missing.
		assertEquals(2, i.getIntExtra(Reminder_Manager.SET_CURRENT_PAGE_KEY, -1));
	}
}
