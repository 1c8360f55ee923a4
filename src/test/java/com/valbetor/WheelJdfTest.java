/*
 * Checks the JDF calendar converter and the spinner wheel. The both helper prints the Iranian
 * date, the Gregorian year-month-day without zero padding and the English weekday name, so each
 * assertion checks the conversion and the weekday together. The wheel test measures and lays out a
 * 500 by 50 horizontal wheel by hand, drags it with SignUpTest.drag and logs the scroll callbacks
 * and the adapter's getItem indices in one string.
 */
package com.valbetor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.valbetor.libraries.JDF;
import com.valbetor.libraries.spinnerwheel.AbstractWheel;
import com.valbetor.libraries.spinnerwheel.OnWheelScrollListener;
import com.valbetor.libraries.spinnerwheel.WheelHorizontalView;
import com.valbetor.libraries.spinnerwheel.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelJdfTest {

	private static String both(JDF jdf) {
		return jdf.getIranianDate() + " " + jdf.getGregorianYear() + "-" + jdf.getGregorianMonth()
				+ "-" + jdf.getGregorianDay() + " " + jdf.getWeekDayStr();
	}

	private static String at(int y, int m, int d) {
		JDF jdf = new JDF();
		jdf.setIranianDate(y, m, d);
		return both(jdf);
	}

	@Test
	public void convertsBetweenCalendars() {
		assertEquals("1405/1/1 2026-3-21 Saturday", at(1405, 1, 1));
		assertEquals("1403/12/30 2025-3-20 Thursday", at(1403, 12, 30));
		// Out-of-range days carry over: a 30th day in the last month of a year that has only 29
		// there gives the next year's first day, and day 32 of a 31-day month gives the next
		// month's first day.
		assertEquals("1405/1/1 2026-3-21 Saturday", at(1404, 12, 30));
		assertEquals("1357/11/22 1979-2-11 Sunday", at(1357, 11, 22));
		assertEquals("1404/7/1 2025-9-23 Tuesday", at(1404, 6, 32));
	}

	@Test
	public void stepsDayByDay() {
		JDF jdf = new JDF();
		jdf.setIranianDate(1403, 12, 29);
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			days.append(both(jdf)).append(", ");
			jdf.nextDay();
		}
		assertEquals("1403/12/29 2025-3-19 Wednesday, 1403/12/30 2025-3-20 Thursday, "
				+ "1404/1/1 2025-3-21 Friday, ", days.toString());
		// The loop ended after a third nextDay, on the second day of the new year, so 364 more
		// days reach the following year's first day, as fits a 365-day year.
		jdf.nextDay(364);
		assertEquals("1405/1/1 2026-3-21 Saturday", both(jdf));
	}

	@Test
	public void dragMovesCurrentItemAndDrawsAroundIt() {
		final StringBuilder events = new StringBuilder();
		// Logs each index the wheel asks for, so the draw shows which items the wheel builds.
		NumericWheelAdapter adapter = new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 10) {
			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				events.append(index);
				return super.getItem(index, convertView, parent);
			}
		};
		WheelHorizontalView wheel = new WheelHorizontalView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(adapter);
		// The wheel is not attached to a window, so it is measured and laid out here; drag needs a
		// non-zero size and moves the finger from 250 to 50.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 500, 50);
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel w) {
				events.append("started ");
			}

			public void onScrollingFinished(AbstractWheel w) {
				events.append("finished at " + w.getCurrentItem());
			}
		});
		SignUpTest.drag(wheel, 2);
		// One drag gives exactly one started and one finished callback, and the current index ends
		// at 2.
		assertEquals("started finished at 2", events.toString());
		events.setLength(0);
		wheel.draw(new Canvas(Bitmap.createBitmap(500, 50, Bitmap.Config.ARGB_8888)));
		// Drawing builds items 0 through 5, which is two before the current index 2 and three
		// after it.
		assertEquals("012345", events.toString());
	}
}
