/*
 * Checks the names feature end to end: the pager of boy and girl lists, live search, the detail
 * screen with share and favourite, and the reload on return. It also covers a first-run database
 * copy that fails or finishes after the screen is gone, the detail title's text size, and the
 * database handler on its own. Because the copy and the filter finish on other threads, most steps
 * poll with waitFor, which idles the main looper between checks. The helpers reach each page's
 * ListView through the pager adapter's fragments and build rows through the list adapter.
 */
package com.valbetor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Names;
import com.valbetor.data.Model_Names;
import com.valbetor.data.Model_Names_Simple;
import com.valbetor.views.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {

	@Before
	public void reset() {
		// The flag is static, so a value left by one test would leak into the next.
		Activity_Names_Details.actNamesNeedsRefresh = false;
	}

	/** The db copy and the list filter finish on other threads. */
	private static void waitFor(Callable<Boolean> cond) throws Exception {
		// Polls up to 500 times, 10 ms apart, for about five seconds in all. The looper is idled
		// first on each pass so that results posted from the other threads land before the check.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) return;
			Thread.sleep(10);
		}
		fail("condition never held");
	}

	private static ListView page(Activity_Names act, int i) {
		// A fragment whose view isn't created yet gives null, which the waitFor conditions treat
		// as not ready.
		View v = ((Adapter_Pager_Names) act.getAct_names_pager_vp().getAdapter()).getItem(i).getView();
		return v == null ? null : (ListView) v.findViewById(R.id.frag_names_lv);
	}

	private static View row(ListView lv, int pos) {
		// Passing null as convertView makes the adapter inflate a fresh row on every call, whether
		// or not the list has been laid out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) row(lv, i).findViewById(R.id.listitem_names_tv)).getText().toString());
		return out;
	}

	@Test
	public void listSearchOpenDetailFaveAndReload() throws Exception {
		ActivityController<Activity_Names> c = Robolectric.buildActivity(Activity_Names.class).setup();
		final Activity_Names act = c.get();
		final ViewPager vp = act.getAct_names_pager_vp();
		// The adapter stays null until loading completes, so both it and the second page's view
		// are awaited before anything else.
		waitFor(() -> vp.getAdapter() != null && page(act, 1) != null);
		assertEquals("دختر", vp.getAdapter().getPageTitle(1));

		// Page 0 holds boys and page 1 holds girls; the middle-panel buttons switch between them.
		act.findViewById(R.id.act_names_middle_panel_girl_btn).performClick();
		assertEquals(1, vp.getCurrentItem());
		act.findViewById(R.id.act_names_middle_panel_boy_btn).performClick();
		assertEquals(0, vp.getCurrentItem());

		final ListView boys = page(act, 0), girls = page(act, 1);
		assertEquals(Arrays.asList("آرش", "کوروش", "علی", "بهرام", "رضا"), names(boys));
		assertEquals(Arrays.asList("مریم", "نرگس", "آناهیتا", "زهرا", "شیرین"), names(girls));
		// Girl rows and the girl detail card share the pink primary colour.
		int pink = act.getResources().getColor(R.color.mtrl_pink_prim);
		assertEquals(pink, ((CardView) row(girls, 0).findViewById(R.id.listitem_card))
				.getCardBackgroundColor().getDefaultColor());

		((EditText) act.findViewById(R.id.act_names_middle_panel_search_et)).setText("ش");
		waitFor(() -> boys.getAdapter().getCount() == 2 && girls.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("آرش", "کوروش"), names(boys));
		assertEquals(Arrays.asList("شیرین"), names(girls));
		// The list items are Model_Names_Simple, so getItemAtPosition returns the model rather
		// than a string.
		assertEquals("شیرین", ((Model_Names_Simple) girls.getItemAtPosition(0)).getItem());

		girls.performItemClick(row(girls, 0), 0, 0);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_Names_Details.class.getName(), open.getComponent().getClassName());
		// The id is 5 although the filtered position is 0, so the click passes the model's id, not
		// its position. Gender goes as an int extra.
		assertEquals("5", open.getStringExtra("ID"));
		assertEquals(Model_Names.Gender.GIRL, open.getIntExtra("GENDER", -1));

		// Built from the captured intent, so the detail screen sees exactly the extras that the
		// list sent.
		Activity_Names_Details det = Robolectric.buildActivity(Activity_Names_Details.class, open).setup().get();
		assertEquals("شیرین", ((TextView) det.findViewById(R.id.act_names_title_tv)).getText().toString());
		assertEquals("فارسی", ((TextView) det.findViewById(R.id.act_names_root_tv)).getText().toString());
		assertEquals(pink, ((CardView) det.findViewById(R.id.act_names_det_root_card))
				.getCardBackgroundColor().getDefaultColor());

		det.findViewById(R.id.act_names_det_share_iv).performClick();
		// Share goes through a chooser. The wrapped text has one field per line, joined with the
		// platform line separator, and the meaning line may continue past its first words.
		Intent shared = shadowOf(det).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String[] lines = shared.getStringExtra(Intent.EXTRA_TEXT).split(System.getProperty("line.separator"));
		assertEquals(Arrays.asList("نام : شیرین", "جنسیت : دختر", "ریشه : فارسی"), Arrays.asList(lines).subList(0, 3));
		assertTrue(lines[3].startsWith("معنی : دلپذیر"));

		// The fave click writes straight to the database, which is checked through fresh handlers
		// for both genders.
		det.findViewById(R.id.act_names_det_fave_iv).performClick();
		List<Model_Names_Simple> faves = new DB_Handler_Names(det).getAllFavesNameOnly(Model_Names.Gender.GIRL);
		assertEquals(1, faves.size());
		assertEquals(5, faves.get(0).getId());
		assertTrue(new DB_Handler_Names(det).getAllFavesNameOnly(Model_Names.Gender.BOY).isEmpty());

		// On resume, the lists must reload so the new favourite shows its icon, and the static
		// flag ends false.
		c.pause().resume();
		assertFalse(Activity_Names_Details.actNamesNeedsRefresh);
		waitFor(() -> page(act, 1).getAdapter().getCount() == 1);
		// The search is still applied, so page 1 holds only the favourited name, whose row now has
		// a fave drawable. The first boy row has none.
		assertNotNull(((ImageView) row(page(act, 1), 0).findViewById(R.id.listitem_names_fave_iv)).getDrawable());
		assertNull(((ImageView) row(page(act, 0), 0).findViewById(R.id.listitem_names_fave_iv)).getDrawable());
	}

	@Test
	public void firstRunCopyFailsOrOutlivesTheScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// A directory sitting at the names.db.tmp path makes the first-run copy fail. The screen
		// then shows a load-error toast and finishes without an adapter.
		File blocker = new File(ctx.getDatabasePath("names.db").getPath() + ".tmp");
		assertTrue(blocker.mkdirs());
		final Activity_Names failed = Robolectric.buildActivity(Activity_Names.class).setup().get();
		waitFor(failed::isFinishing);
		assertEquals("خطا در بارگذاری داده ها", ShadowToast.getTextOfLatestToast());
		assertNull(failed.getAct_names_pager_vp().getAdapter());
		// The blocker has to go so that the next launch can copy.
		assertTrue(blocker.delete());

		// The paused executor holds the copy until the screen is destroyed. The loading dialog is
		// already closed by then, and the copy finishing late must not give the dead screen an
		// adapter.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<Activity_Names> left = Robolectric.buildActivity(Activity_Names.class).setup();
		left.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(left.get().getAct_names_pager_vp().getAdapter());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void fontViewScalesLayoutSizeAndKeepsRegularUnbolded() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Activity_Names_Details.class)
				.putExtra("ID", "1").putExtra("GENDER", Model_Names.Gender.BOY);
		TextView title = (TextView) Robolectric.buildActivity(Activity_Names_Details.class, open).setup().get()
				.findViewById(R.id.act_names_title_tv);
		// 28sp at density 3, times 0.85
		assertEquals(71.4f, title.getTextSize(), 0.01f);
		// The regular face stays NORMAL rather than bold.
		assertEquals(Typeface.NORMAL, title.getTypeface().getStyle());
	}

	@Test
	public void handlerReadsBoyAndGirlTablesApart() {
		Context ctx = RuntimeEnvironment.getApplication();
		DB_Handler_Names db = new DB_Handler_Names(ctx);
		// The same id 1 reads different rows from the boy and girl tables, and each model's gender
		// matches the table it came from.
		Model_Names boy = db.getItem(Model_Names.Gender.BOY, 1), girl = db.getItem(Model_Names.Gender.GIRL, 1);
		assertEquals("آرش", boy.getItem());
		assertEquals(Model_Names.Gender.BOY, boy.getGender());
		assertEquals("مریم", girl.getItem());
		assertEquals("عبری", girl.getLanguage());

		// Making boy 3 a favourite takes it out of the non-fave list, leaving 4 of 5, and leaves
		// the girl table unchanged. getAllData counts faves and non-faves alike.
		db.setFave(Model_Names.Gender.BOY, 3, true);
		assertEquals("علی", db.getAllFaves(Model_Names.Gender.BOY).get(0).getItem());
		assertTrue(db.getAllFaves(Model_Names.Gender.GIRL).isEmpty());
		assertEquals(4, db.getAllNonFavesNameOnly(Model_Names.Gender.BOY).size());
		assertEquals(5, db.getAllNonFavesNameOnly(Model_Names.Gender.GIRL).size());
		assertEquals(5, db.getAllData(Model_Names.Gender.GIRL).size());
	}
}
