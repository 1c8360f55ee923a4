package com.valbetor;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class WeeksScratchTmp {
	@Test
	public void t() {
		final PrintStream orig = System.out;
		PrintStream ps = new PrintStream(orig) {
			@Override public void println(String x) { if (x != null && x.startsWith("Invalid ID")) new Throwable().printStackTrace(orig); super.println(x); }
		};
		System.setOut(ps); System.setErr(ps);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Weeks_Detail.class).putExtra("ID", "20");
		Robolectric.buildActivity(Activity_Weeks_Detail.class, i).setup().get();
	}
}
