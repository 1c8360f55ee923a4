package com.valbetor;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeksScratchTmp {
	void p(Activity_Weeks_Detail d, String n, int id) {
		View v = d.findViewById(id); int[] l = new int[2]; v.getLocationInWindow(l);
		System.err.println("DBG " + n + " y=" + l[1] + " h=" + v.getHeight() + " scrollY=" + v.getScrollY() + " ty=" + v.getTranslationY() + " vis=" + v.getVisibility());
	}
	@Test
	public void t() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Weeks_Detail.class).putExtra("ID", "20");
		Activity_Weeks_Detail d = Robolectric.buildActivity(Activity_Weeks_Detail.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.err.println("DBG density=" + d.getResources().getDisplayMetrics().density + " H=" + d.getResources().getDisplayMetrics().heightPixels);
		p(d, "root", R.id.act_weeks_det_root_fl);
		p(d, "container", R.id.act_weeks_det_header_iv_container_fl);
		p(d, "vp", R.id.act_weeks_det_header_image_vp);
		p(d, "vpi", R.id.act_weeks_det_header_image_vpi);
		p(d, "mainsv", R.id.act_weeks_det_main_sv);
		p(d, "maintv", R.id.act_weeks_det_main_tv);
		p(d, "midsv", R.id.act_weeks_det_middle_panel_sv);
		p(d, "midfl", R.id.act_weeks_det_middle_panel_fl);
		p(d, "title", R.id.act_weeks_det_middle_panel_title_tv);
		p(d, "transp", R.id.act_weeks_det_middle_panel_transparent_v);
	}
}
