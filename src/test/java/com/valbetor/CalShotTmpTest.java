package com.valbetor;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.valbetor.libraries.JDF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalShotTmpTest {
	void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
	@Test
	public void shots() throws Exception {
		JDF t = new JDF();
		new Calendar_Manager(RuntimeEnvironment.getApplication()).addPmsStart(new Model_Date(t.getIranianYear(), t.getIranianMonth(), 20));
		Activity_Calendar act = Robolectric.buildActivity(Activity_Calendar.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(act.getWindow().getDecorView(), "cal_tut");
		act.getSharedPreferences(act.getPackageName(), 0).edit().putBoolean("NEED_CAL_TUT", false).commit();
		act = Robolectric.buildActivity(Activity_Calendar.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(act.getWindow().getDecorView(), "cal_main");
		act.findViewById(R.id.act_cal_abar_settings_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cal_settings");
		ShadowDialog.getLatestDialog().dismiss();
		act.findViewById(R.id.act_cal_abar_info_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cal_guide");
	}
}
