/*
 * Checks where the app goes after the splash screen. startFromSplash lets the splash delay run
 * out, follows the splash's intent into the main activity and returns whatever that activity
 * starts if it finishes right away. A first run should redirect to sign-up; with FIRST_RUN already
 * false, the main activity stays and the helper returns null.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** Starts the splash, lets its delay pass and returns the activity the home screen opens. */
	private Intent startFromSplash() {
		Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
		// idleFor moves the looper clock forward 4.6 s and runs the tasks that fall due in that
		// time, so the splash's timed start fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(Activity_Main.class, main).setup().get();
		return home.isFinishing() ? shadowOf(home).getNextStartedActivity() : null;
	}

	@Test
	public void firstRunLandsOnSignUp() {
		Intent next = startFromSplash();
		assertEquals(Activity_SignUp.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void runAfterSignUpStaysOnMain() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.valbetor", 0).edit()
				.putBoolean("FIRST_RUN", false).commit();
		assertEquals(null, startFromSplash());
	}
}
