/*
 * Keeps one day as a Julian day number and rebuilds both the Gregorian and the Iranian date from
 * it whenever it changes. Every setter and nextDay go through setJulianDay, so all the fields
 * always describe the same day. The constructor starts from today's date in Calendar.
 * firstOfFarvardin gives the start of each Iranian year, and both the date setter and the month
 * split count six months of 31 days followed by months of 30.
 */
package com.valbetor.libraries;

import java.util.Calendar;

/**
 * A day in both the Gregorian and the Iranian (Jalali) calendar, today by default. The Iranian
 * year start follows the 33-year rule with its known break years.
 */
public class JDF {

	private static final int[] BREAKS = { -61, 9, 38, 199, 426, 686, 756, 818,
			1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456,
			3178 };

	private static final String[] WEEK_DAYS = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	private int julianDay;
	private int gregorianYear, gregorianMonth, gregorianDay;
	private int iranianYear, iranianMonth, iranianDay;

	public JDF() {
		Calendar today = Calendar.getInstance();
		setJulianDay(gregorianToJulianDay(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
	}

	public int getIranianYear() {
		return iranianYear;
	}

	public int getIranianMonth() {
		return iranianMonth;
	}

	public int getIranianDay() {
		return iranianDay;
	}

	public String getIranianDate() {
		return iranianYear + "/" + iranianMonth + "/" + iranianDay;
	}

	public int getGregorianYear() {
		return gregorianYear;
	}

	public int getGregorianMonth() {
		return gregorianMonth;
	}

	public int getGregorianDay() {
		return gregorianDay;
	}

	public String getWeekDayStr() {
		// Julian day 0 falls on a Monday, so adding 1 lines the remainder up with this
		// Sunday-first table. For example, 2460756 gives 5, which is Friday.
		return WEEK_DAYS[(julianDay + 1) % 7];
	}

	/**
	 * A day past the month's end runs on into the next month, e.g. 1404/12/30 is 1405/1/1.
	 */
	public void setIranianDate(int year, int month, int day) {
		int dayOfYear = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
		setJulianDay(firstOfFarvardin(year) + dayOfYear + day - 1);
	}

	public void nextDay() {
		nextDay(1);
	}

	public void nextDay(int days) {
		setJulianDay(julianDay + days);
	}

	private void setJulianDay(int julianDay) {
		this.julianDay = julianDay;

		int l = julianDay + 68569;
		int n = 4 * l / 146097;
		l = l - (146097 * n + 3) / 4;
		int i = 4000 * (l + 1) / 1461001;
		l = l - 1461 * i / 4 + 31;
		int j = 80 * l / 2447;
		gregorianDay = l - 2447 * j / 80;
		l = j / 11;
		gregorianMonth = j + 2 - 12 * l;
		gregorianYear = 100 * (n - 49) + i + l;

		// The Iranian year starts in March, so it is 621 or 622 below the Gregorian year. The code
		// tries 621 first and steps back one year if the day falls before that year's 1 Farvardin,
		// as every day from January to mid-March does.
		iranianYear = gregorianYear - 621;
		int first = firstOfFarvardin(iranianYear);
		if (julianDay < first) {
			iranianYear--;
			first = firstOfFarvardin(iranianYear);
		}
		int k = julianDay - first;
		// k counts days since 1 Farvardin, and 186 is six months of 31 days. For example, k 185
		// gives 6/31 and k 186 gives 7/1.
		if (k < 186) {
			iranianMonth = 1 + k / 31;
			iranianDay = 1 + k % 31;
		} else {
			k -= 186;
			iranianMonth = 7 + k / 30;
			iranianDay = 1 + k % 30;
		}
	}

	private static int gregorianToJulianDay(int y, int m, int d) {
		// a is -1 for January and February and 0 for other months, since integer division
		// truncates toward zero. This counts those two months at the end of the previous year.
		int a = (m - 14) / 12;
		return 1461 * (y + 4800 + a) / 4 + 367 * (m - 2 - 12 * a) / 12 - 3
				* ((y + 4900 + a) / 100) / 4 + d - 32075;
	}

	/**
	 * Julian day number of 1 Farvardin of the Iranian year, from the count of leap years since
	 * 621 in both calendars.
	 */
	private static int firstOfFarvardin(int year) {
		int leaps = -14;
		int previous = BREAKS[0];
		int jump = 0;
		for (int i = 1; i < BREAKS.length; i++) {
			jump = BREAKS[i] - previous;
			if (year < BREAKS[i])
				break;
			leaps += jump / 33 * 8 + jump % 33 / 4;
			previous = BREAKS[i];
		}
		int n = year - previous;
		// The last stretch adds 8 leaps per full 33 years plus one per 4 of the remaining years,
		// offset by 3. A stretch that leaves 4 years over 33 gets one more leap in its final year.
		leaps += n / 33 * 8 + (n % 33 + 3) / 4;
		if (jump % 33 == 4 && jump - n == 4)
			leaps++;

		int gregorianYear = year + 621;
		int gregorianLeaps = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
		// For 1404 the loop stops at the break 1635 with leaps at 294, and n is 194. leaps then
		// reaches 342, and gregorianLeaps for 2025 is 341. That gives March 20 + 342 - 341, which
		// is 21 March 2025, Julian day 2460756.
		return gregorianToJulianDay(gregorianYear, 3, 20 + leaps - gregorianLeaps);
	}
}
