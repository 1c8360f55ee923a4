/*
 * The start loop moves from activity to activity only while the current one is finishing and has
 * started another, and it idles the main looper after each setup. The decor view of the last
 * activity is then walked for visible texts and drawn into a bitmap of its own size. NATIVE
 * graphics mode is what makes that draw produce real pixels for the PNG.
 */
package com.valbetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app from Activity_Splash as a first run on a new phone,
 * follows the activities it starts, prints the screen it lands on and saves a screenshot of it.
 * Surefire's default run leaves it out; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity_Splash.class).setup().get();
		// Five seconds of looper time is enough to let the splash's delay pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The loop stops at the first activity that either stays open or starts nothing, and that
		// activity is the one reported.
		while (next != null && activity.isFinishing()) {
			// The class is loaded from the intent's component name; asSubclass throws if it is not
			// an Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		// createBitmap throws if the decor view has zero width or height, so the window must have
		// been laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png").getAbsoluteFile();
		// Creates the target folder if it does not exist yet, so the stream can open the file.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getName());
		System.out.println("Texts shown:" + texts);
		System.out.println("Screenshot: " + png);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Hidden views and views with no visible area on screen are skipped together with their
		// whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Texts are collected depth first, each non-empty one on its own line indented by two
		// spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
