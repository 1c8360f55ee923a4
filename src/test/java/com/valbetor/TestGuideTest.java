/*
 * Opens the test-guide activity with and without a start-page extra and checks the pager position,
 * the tab strip and one page's detail dialog. Pages are read through the adapter's getItem
 * followed by getView. A fragment that was never attached has a null view, so this only works if
 * getItem returns the fragment that setup already attached. The second test also clicks a list
 * entry and checks that the dialog shows the same title and closes through its ok view.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetor.views.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestGuideTest {

    @Test
    public void opensOnLastPageByDefault() {
        Activity_Test activity = Robolectric.buildActivity(Activity_Test.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.act_test_pager_vp);
        // Without the extra, the pager opens on index 4, the last of the five pages.
        assertEquals(4, pager.getCurrentItem());
        Fragment page = ((Adapter_Pager_Test) pager.getAdapter()).getItem(4);
        String text = ((TextView) page.getView().findViewById(R.id.frag_test_tv)).getText().toString();
        // The text is passed as the assertion message so that a failure prints it.
        assertTrue(text, text.startsWith("۱."));
    }

    @Test
    public void reminderPageTwoIsPregnancyWithDialogs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Test.class);
        // The page index is passed under Reminder_Manager's key, the same numbering the reminders
        // keep in test_page.
        intent.putExtra(Reminder_Manager.SET_CURRENT_PAGE_KEY, 2);
        Activity_Test activity = Robolectric.buildActivity(Activity_Test.class, intent).setup().get();

        // The tab container's first child holds one view per tab, and the titles are checked in
        // index order.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.act_test_tabs)).getChildAt(0);
        String[] titles = {"بعد از ۴۰ سالگی", "قبل از ۴۰ سالگی", "دوران بارداری", "پیش از بارداری", "قبل از ازدواج"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        ViewPager pager = (ViewPager) activity.findViewById(R.id.act_test_pager_vp);
        assertEquals(2, pager.getCurrentItem());
        Fragment page = ((Adapter_Pager_Test) pager.getAdapter()).getItem(2);
        TextView item = (TextView) page.getView().findViewById(R.id.frag_test_preg_tv_7);
        assertEquals("تست تحمل گلوکز (هفته ۲۴ تا ۲۸)", item.getText().toString());

        item.performClick();
        // getLatestDialog returns the most recently shown dialog, which is the one the click just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("تست تحمل گلوکز (هفته ۲۴ تا ۲۸)",
                ((TextView) dialog.findViewById(R.id.dialog_test_preg_title_tv)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.dialog_test_preg_text_tv)).getText().toString();
        assertTrue(text, text.contains("۷۵ گرم"));
        // Clicking the ok view must dismiss the dialog, which the next line checks.
        dialog.findViewById(R.id.dialog_test_preg_ok_tv).performClick();
        assertTrue(!dialog.isShowing());
    }
}
