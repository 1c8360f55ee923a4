/*
 * Runs the second articles screen under Robolectric from start to finish: the tabs and the
 * starting page, the list rows, opening a detail screen, marking a favourite, and the list after
 * pause and resume. The steps depend on their order, because the favourite set on the detail
 * screen is what later appears first in the first tab's list.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetor.data.DB_Handler_Articles_2;
import com.valbetor.data.DB_Helper_Articles_2;
import com.valbetor.views.SquareImageView;
import com.valbetor.views.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Articles2Test {

    /**
     * Builds a new row view from the adapter with no recycled view, so it shows the current data
     * even if the ListView has not been laid out.
     */
    private View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void tabsPagesDetailAndFavourite() {
        // Runs AsyncTasks inline on the calling thread, so work the activity starts is done before
        // the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<Activity_Articles_2> controller = Robolectric.buildActivity(Activity_Articles_2.class).setup();
        // Drains the main-thread work posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        Activity_Articles_2 activity = controller.get();
        assertTrue(DB_Helper_Articles_2.checkDataBase(activity));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.act_articles_2_pager_vp);
        // The pager is expected to open on the last of its four tabs.
        assertEquals(3, pager.getCurrentItem());
        // The tab strip's first child holds one TextView per title, in the order of the titles
        // array.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.act_articles_2_tabs)).getChildAt(0);
        String[] titles = {"سلامت دختران", "عادت ماهیانه", "بیماریهای بانوان", "دانستنی های سلامت بانوان"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        ListView lv = (ListView) ((Adapter_Pager_Articles_2) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.frag_articles_2_lv);
        View second = row(lv, 1);
        assertEquals("ورزش برای دختران", ((TextView) second.findViewById(R.id.listitem_articles_tv)).getText().toString());
        // Clicking the row at position 1 should start the detail activity with the article id
        // passed as the string "2".
        lv.performItemClick(second, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Articles_Detail_2.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("ID"));

        // The detail activity is built from the captured intent, so it loads the same article.
        Activity_Articles_Detail_2 detail = Robolectric.buildActivity(Activity_Articles_Detail_2.class, intent).setup().get();
        String text = ((TextView) detail.findViewById(R.id.act_articles_det_main_tv)).getText().toString();
        assertEquals("ورزش منظم استخوان ها را محکم می کند.\nروزی نیم ساعت پیاده روی کافی است.", text.trim());

        detail.findViewById(R.id.act_articles_det_abar_fave_btn).performClick();
        assertTrue(new DB_Handler_Articles_2(activity).getItem(2).isFave());
        // An unknown id yields an item with an empty title rather than a null item.
        assertEquals("", new DB_Handler_Articles_2(activity).getItem(99).getTitle());

        // After pause and resume, the first row is expected to be article 2 with the favourite
        // icon set.
        controller.pause().resume();
        View first = row(lv, 0);
        assertEquals("2", ((TextView) first.findViewById(R.id.listitem_articles_id_tv)).getText().toString());
        assertNotNull(((SquareImageView) first.findViewById(R.id.listitem_articles_fave_iv)).getDrawable());
    }
}
