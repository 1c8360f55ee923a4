/*
 * Exercises the pregnancy-weeks list and detail screens against the weeks database. The list's
 * AsyncTask work runs on a paused executor that the test drains by hand, then the search box
 * filters the 40 rows down to one. Tapping that row opens the detail activity with the week number
 * as a string ID extra. The other tests cover the header picture pager's timed advance, the
 * favourite toggle stored in the database, the share chooser, and the lookup's empty result for a
 * week past the last one.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Weeks;
import com.valbetor.data.Model_Weeks_Simple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeeksTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private Activity_Weeks_Detail openDetail(String id) {
		Intent i = new Intent(ctx, Activity_Weeks_Detail.class).putExtra("ID", id);
		return Robolectric.buildActivity(Activity_Weeks_Detail.class, i).setup().get();
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listCopiesDatabaseSearchesAndOpensTappedWeek() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTasks now queue on the paused executor and run only when runAll is called, which
		// makes the load step predictable.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Activity_Weeks weeks = Robolectric.buildActivity(Activity_Weeks.class).setup().get();
		// Background work runs first, then the main looper is idled to deliver its results to the
		// activity.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		ListView lv = (ListView) weeks.findViewById(R.id.act_weeks_lv);
		ListAdapter adapter = lv.getAdapter();
		assertEquals(40, adapter.getCount());

		((EditText) weeks.findViewById(R.id.act_weeks_middle_panel_search_et)).setText("۱۳");
		// Filtering finishes on another thread, so this polls up to 200 times with 10 ms sleeps,
		// about 2 s, idling the main looper each round until one row remains.
		for (int n = 0; n < 200 && adapter.getCount() != 1; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, adapter.getCount());
		// Builds the row straight from the adapter with no convertView, so it has the same text
		// the list would show.
		View row = adapter.getView(0, null, lv);
		assertEquals("هفته ۱۳ بارداری", ((TextView) row.findViewById(R.id.listitem_weeks_tv)).getText().toString());

		lv.performItemClick(row, 0, 0);
		Intent i = shadowOf(weeks).getNextStartedActivity();
		assertEquals(Activity_Weeks_Detail.class.getName(), i.getComponent().getClassName());
		// The extra carries the week number as text, not the row position, which was 0.
		assertEquals("13", i.getStringExtra("ID"));

		Activity_Weeks_Detail detail = Robolectric.buildActivity(Activity_Weeks_Detail.class, i).setup().get();
		assertEquals("هفته ۱۳ بارداری", text(detail, R.id.act_weeks_det_middle_panel_title_tv));
		String body = text(detail, R.id.act_weeks_det_main_tv);
		// The body must hold the week's text with no raw paragraph tags left in it.
		assertTrue(body, body.contains("لیمو") && !body.contains("<p>"));
		// IMAGES[13] holds w13_b only
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.act_weeks_det_header_image_vp)).getAdapter().getCount());
	}

	@Test
	public void detailStoresFaveSharesAndTurnsPictures() {
		Activity_Weeks_Detail detail = openDetail("20");
		ViewPager vp = (ViewPager) detail.findViewById(R.id.act_weeks_det_header_image_vp);
		// Week 20 has two header pictures: the pager starts at 0 and is on 1 after five seconds of
		// looper time.
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(0, vp.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, vp.getCurrentItem());
		// A second detail for the same week is destroyed; its pager still shows 0 after five more
		// seconds, so destroying the activity stops the timer.
		ActivityController<Activity_Weeks_Detail> closed = Robolectric.buildActivity(Activity_Weeks_Detail.class,
				new Intent(ctx, Activity_Weeks_Detail.class).putExtra("ID", "20")).setup();
		ViewPager closedVp = (ViewPager) closed.get().findViewById(R.id.act_weeks_det_header_image_vp);
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, closedVp.getCurrentItem());

		View fave = detail.findViewById(R.id.act_weeks_det_abar_fave_btn);
		// The first click marks the week as a favourite in the database and the second clears it;
		// the count of 1 assumes no other favourites were stored before.
		fave.performClick();
		DB_Handler_Weeks db = new DB_Handler_Weeks(ctx);
		assertTrue(db.getItem(20).isFave());
		assertEquals(1, db.getAllFavesNameOnly().size());
		// A newly opened detail reads the stored favourite state and shows the filled icon.
		ImageView reopened = (ImageView) openDetail("20").findViewById(R.id.act_weeks_det_abar_fave_btn);
		assertEquals(R.drawable.ic_favorite, shadowOf(reopened.getDrawable()).getCreatedFromResId());
		fave.performClick();
		assertFalse(db.getItem(20).isFave());
		assertEquals(0, db.getAllFavesNameOnly().size());

		detail.findViewById(R.id.act_weeks_det_abar_share_btn).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Sharing goes through a chooser, and the SEND intent is its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("هفته ۲۰ بارداری") && shared.contains("سونوگرافی"));
	}

	@Test
	public void itemByWeekNumberPresentAndAbsent() {
		DB_Handler_Weeks db = new DB_Handler_Weeks(ctx);
		Model_Weeks_Simple week = db.getItemByWeekNumberNameOnly(20);
		assertEquals(20, week.getId());
		assertEquals("هفته ۲۰ بارداری", week.getTitle());
		// Week 41 does not exist, so the lookup returns an empty model with id 0 and an empty
		// title rather than null.
		Model_Weeks_Simple none = db.getItemByWeekNumberNameOnly(41);
		assertEquals(0, none.getId());
		assertEquals("", none.getTitle());
	}
}
