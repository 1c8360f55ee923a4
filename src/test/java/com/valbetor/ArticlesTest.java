/*
 * Robolectric checks of the first articles feature: paging through three category pages with the
 * next and previous buttons, filtering by search text, opening and favouriting an article, sharing
 * it, and the DB_Handler_Articles queries. The expected values fit seed data of nine articles,
 * three per category, with article 4 the only starting favourite.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Articles;
import com.valbetor.data.Model_Article_Simple;
import com.valbetor.views.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Before
	public void reset() {
		// The static flag outlives a single test, so it is cleared before each one.
		Activity_Articles_Detail.actArticlesNeedsRefresh = false;
	}

	/** Idles the main looper until cond holds: the db copy and the list filter run on other threads. */
	private static void waitFor(Callable<Boolean> cond) throws Exception {
		// Up to 500 rounds of 10 ms, about 5 seconds, each first running the queued main-thread
		// work.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) return;
			Thread.sleep(10);
		}
		fail("condition never held");
	}

	/**
	 * Reaches a page's ListView through the pager adapter's fragment; that fragment's view must
	 * already exist.
	 */
	private static ListView page(Activity_Articles act, int i) {
		PagerAdapter pa = ((ViewPager) act.findViewById(R.id.act_articles_pager_vp)).getAdapter();
		return (ListView) ((Adapter_Pager_Articles) pa).getItem(i).getView()
				.findViewById(R.id.frag_articles_lv);
	}

	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String rowText(ListView lv, int pos, int id) {
		return ((TextView) row(lv, pos).findViewById(id)).getText().toString();
	}

	/**
	 * A row counts as favourite when its favourite ImageView has any drawable at all.
	 */
	private static boolean marked(ListView lv, int pos) {
		return ((ImageView) row(lv, pos).findViewById(R.id.listitem_articles_fave_iv)).getDrawable() != null;
	}

	@Test
	public void browseFilterOpenFaveAndReload() throws Exception {
		ActivityController<Activity_Articles> c = Robolectric.buildActivity(Activity_Articles.class).setup();
		final Activity_Articles act = c.get();
		final ViewPager vp = (ViewPager) act.findViewById(R.id.act_articles_pager_vp);
		// Waits until the adapter is set and the third page's fragment has a view, since the
		// database copy runs off the main thread.
		waitFor(() -> vp.getAdapter() != null && ((Adapter_Pager_Articles) vp.getAdapter()).getItem(2).getView() != null);

		// The next and previous buttons are expected to land on the last and first pages.
		act.findViewById(R.id.act_articles_middle_panel_after_btn).performClick();
		assertEquals(2, vp.getCurrentItem());
		act.findViewById(R.id.act_articles_middle_panel_before_btn).performClick();
		assertEquals(0, vp.getCurrentItem());

		final ListView lv = page(act, 0);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("اسید فولیک پیش از بارداری", rowText(lv, 0, R.id.listitem_articles_tv));
		assertEquals("تغذیه در دوران بارداری", rowText(page(act, 1), 0, R.id.listitem_articles_tv));
		// Page 1's first row is marked and page 0's is not.
		assertTrue(marked(page(act, 1), 0));
		assertFalse(marked(lv, 0));

		EditText search = (EditText) act.findViewById(R.id.act_articles_middle_panel_search_et);
		// The filter runs on another thread, so the test waits for the single match, article 3.
		search.setText("وزن");
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("3", rowText(lv, 0, R.id.listitem_articles_id_tv));

		// The started intent carries the article id as a string extra.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_Articles_Detail.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("ID"));

		Activity_Articles_Detail det = Robolectric.buildActivity(Activity_Articles_Detail.class, open).setup().get();
		assertEquals("وزن مناسب برای بارداری",
				((TextView) det.findViewById(R.id.act_articles_det_middle_panel_title_tv)).getText().toString());
		String text = ((TextView) det.findViewById(R.id.act_articles_det_main_tv)).getText().toString();
		// The body shows the article text without raw italic tags.
		assertTrue(text.contains("وزن مناسب") && !text.contains("<i>"));
		ImageView fave = (ImageView) det.findViewById(R.id.act_articles_det_abar_fave_btn);
		assertEquals(R.drawable.ic_favorite_empty, shadowOf(fave.getDrawable()).getCreatedFromResId());
		// One click switches the icon from the empty favourite drawable to the filled one.
		fave.performClick();
		assertEquals(R.drawable.ic_favorite, shadowOf(fave.getDrawable()).getCreatedFromResId());

		// After resume, the cleared search should bring back all three rows with article 3 now
		// first and marked, and the refresh flag cleared.
		c.pause().resume();
		search.setText("");
		final ListView lv2 = page(act, 0);
		waitFor(() -> lv2.getAdapter().getCount() == 3);
		assertEquals("3", rowText(lv2, 0, R.id.listitem_articles_id_tv));
		assertTrue(marked(lv2, 0));
		assertFalse(marked(lv2, 1));
		assertFalse(Activity_Articles_Detail.actArticlesNeedsRefresh);
	}

	@Test
	public void shareSendsPlainTextThroughChooser() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Opens the detail screen directly with an id extra, without going through the list.
		Intent open = new Intent(ctx, Activity_Articles_Detail.class).putExtra("ID", "4");
		Activity_Articles_Detail det = Robolectric.buildActivity(Activity_Articles_Detail.class, open).setup().get();
		assertEquals(ctx.getResources().getColor(R.color.green_dark),
				((ColorDrawable) det.findViewById(R.id.act_articles_det_middle_panel_title_fl).getBackground()).getColor());

		det.findViewById(R.id.act_articles_det_abar_share_btn).performClick();
		// Sharing is expected to start a chooser wrapping a plain-text ACTION_SEND whose body has
		// no bold tags.
		Intent chooser = shadowOf(det).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("میوه، سبزی و لبنیات"));
		assertFalse(body.contains("<b>"));
	}

	/**
	 * Joins ids with spaces, starring favourites: article 5 (favourite) and article 6 give "5* 6",
	 * and an empty list gives "".
	 */
	private static String ids(ArrayList<Model_Article_Simple> list) {
		StringBuilder b = new StringBuilder();
		for (Model_Article_Simple a : list) b.append(a.getId()).append(a.isFave() ? "*" : "").append(' ');
		return b.toString().trim();
	}

	@Test
	public void handlerQueriesByCategoryAndFave() {
		DB_Handler_Articles db = new DB_Handler_Articles(RuntimeEnvironment.getApplication());
		// The argument selects the category: 0 gives articles 1–3 and 2 gives articles 7–9.
		assertEquals("1 2 3", ids(db.getAllDataTitleOnly(0)));
		assertEquals("7 8 9", ids(db.getAllDataTitleOnly(2)));
		assertEquals("4*", ids(db.getAllFavesTitleOnly(1)));
		assertEquals("5 6", ids(db.getAllNonFavesTitleOnly(1)));
		assertEquals("", ids(db.getAllFavesTitleOnly(0)));

		// Swapping the favourite in category 1 from 4 to 5 should swap the two lists and leave one
		// favourite among nine rows.
		db.setFave(5, true);
		db.setFave(4, false);
		assertEquals("5*", ids(db.getAllFavesTitleOnly(1)));
		assertEquals("4 6", ids(db.getAllNonFavesTitleOnly(1)));
		assertTrue(db.getItem(5).isFave());
		assertEquals(1, db.getItem(5).getCategory());
		assertEquals("", db.getItem(99).getTitle());
		assertEquals(1, db.getAllFaves().size());
		assertEquals(9, db.getAllData().size());
	}
}
