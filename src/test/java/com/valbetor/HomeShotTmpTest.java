package com.valbetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeShotTmpTest {
	static void shot(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/shot_" + name + ".png"));
	}
	@Test
	public void shots() throws Exception {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		com.valbetor.libraries.JDF due = new com.valbetor.libraries.JDF(); due.nextDay(141);
		ctx.getSharedPreferences(ctx.getPackageName(), 0).edit().putBoolean("FIRST_RUN", false).putString("NAME", "مریم")
			.putBoolean("IS_MARRIED", true).putBoolean("IS_PREGNANT", true)
			.putInt("DUE_YEAR", due.getIranianYear()).putInt("DUE_MONTH", due.getIranianMonth()).putInt("DUE_DAY", due.getIranianDay()).commit();
		Activity_Main m = Robolectric.buildActivity(Activity_Main.class).setup().get();
		for (int i = 0; i < 50; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shot(m, "main");
		com.valbetor.views.Custom_ScrollView sv = (com.valbetor.views.Custom_ScrollView) m.findViewById(R.id.act_main_main_sv);
		sv.scrollTo(0, 400);
		for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		shot(m, "main_scrolled");
		Activity_Formula f = Robolectric.buildActivity(Activity_Formula.class).setup().get();
		((EditText) f.findViewById(R.id.act_formula_weight_et)).setText("70");
		((EditText) f.findViewById(R.id.act_formula_height_et)).setText("175");
		f.findViewById(R.id.act_formula_submit_btn).performClick();
		shot(f, "formula");
		shot(Robolectric.buildActivity(Activity_Contact.class).setup().get(), "contact");
		com.valbetor.Reminder_Manager.showReminderDialog(m, new Model_Reminder(m, "ویزیت پزشک", new Model_Date()));
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View v = d.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/shot_dialog.png"));
	}
}
