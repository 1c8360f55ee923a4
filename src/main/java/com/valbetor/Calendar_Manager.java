/*
 * Persists recorded period start dates and cycle lengths in the app's private SharedPreferences.
 * On construction it projects pms, ovulation and fertile-window dates from them. The constructor
 * walks a JDF day by day from the earliest stored start to day 1 of the month three ahead and
 * fills the three public lists, which Fragment_Calendar reads to flag cells. The lists are
 * computed once per instance, so later addPmsStart or setter calls only show up in a new
 * Calendar_Manager.
 */
package com.valbetor;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbetor.libraries.JDF;

import java.util.ArrayList;

import org.json.JSONArray;

public class Calendar_Manager {
	private static final String ALL_PMS_STARTS_KEY = "ALL_PMS_STARTS";
	private static final String NO_PMS_DURATION_KEY = "NO_PMS_DURATION";
	private static final String OVULATION_DAYS_KEY = "OVULATION_DAYS";
	private static final String PMS_DURATION_KEY = "PMS_DURATION";
	
    private Context appContext;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ArrayList<Model_Date> pms_start = new ArrayList<Model_Date>();
	
	public ArrayList<Model_Date> pms = new ArrayList<Model_Date>();
	public ArrayList<Model_Date> ovulation = new ArrayList<Model_Date>();
	public ArrayList<Model_Date> fertallity = new ArrayList<Model_Date>();
	
	
	public Calendar_Manager(Context context) {
		this.appContext = context;
		prefs = context.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		pms_start = getAllPmsStarts();
		if( pms_start.size() > 0 ) {
			JDF start = getFirstDate(pms_start).toJDF();
			
			JDF stop = new JDF();
			// Same exclusive stop bound as Adapter_Pager_Calendar: day 1 of the month three ahead.
			if( stop.getIranianMonth() <= 9 ) {
	    		stop.setIranianDate(stop.getIranianYear(), stop.getIranianMonth()+3, 1);
	    	}
	    	else {
	    		if( stop.getIranianMonth() == 10 )
	    			stop.setIranianDate(stop.getIranianYear()+1, 1, 1);
	    		else if( stop.getIranianMonth() == 11 )
	    			stop.setIranianDate(stop.getIranianYear()+1, 2, 1);
	    		else if( stop.getIranianMonth() == 12 )
	    			stop.setIranianDate(stop.getIranianYear()+1, 3, 1);
	    	}
			
			
			// counter is the day index within the current cycle. With the defaults, period is 24 +
			// 4 = 28 and ovulating is 28 - 14 = 14. So pms covers days 0-3, ovulation is day 14,
			// and fertility covers days 10-13 and 15.
			int counter = 0;
			int period = getNoPmsDuration() + getPmsDuration();
			int loteal = 14;
			int ovulating = period - loteal;
			
			outer:
			while( ! start.getIranianDate().equals(stop.getIranianDate())) {
				// Day 0 of a cycle is always a pms day; this is also how a cycle restarted below
				// gets its first day recorded.
				if( counter == 0 )
					pms.add(new Model_Date(start));
					
				start.nextDay();
				counter++;
				
				if( counter < getPmsDuration() )
					pms.add(new Model_Date(start));
				
				// The fertile window runs from ovulating-4 to ovulating+1; the ovulating day
				// itself goes to ovulation instead.
				if( counter >= ovulating-4  &&  counter <= ovulating+1 )
					if( counter == ovulating ) {
						ovulation.add(new Model_Date(start));						
					}
					else {
						fertallity.add(new Model_Date(start));
					}
					
				// a recorded start date (other than the first one) restarts the cycle
				for( Model_Date d : pms_start ) {
					if( ! start.getIranianDate().equals(getFirstDate(pms_start).toJDF().getIranianDate()) )
						if( d.toJDF().getIranianDate().equals(start.getIranianDate()) ) {
							// continue outer skips the period check and returns to the loop head
							// with counter 0, so this day is added as pms on the next pass.
							counter = 0;
							continue outer;
						}
				}
				
				// Without a recorded start, a new cycle begins every period days counted from the
				// last start.
				if( counter == period ) {
					counter = 0;
				}
			}
		}
	}
	
	/**
	 * Returns the earliest date, comparing year, then month, then day; the large sentinels let the
	 * first element win. On equal dates the later element is kept, and an empty list yields null,
	 * which the constructor avoids by checking size first.
	 */
	private Model_Date getFirstDate(ArrayList<Model_Date> dates) {
		int smallest_year = 1000000;
		int smallest_month = 1000000;
		int smallest_day = 1000000;
			
		Model_Date first_start = null;
		for( Model_Date d : dates ) {
			if( d.getYear() < smallest_year ) {
				first_start = d;
				
				smallest_year = d.getYear();
				smallest_month = d.getMonth();
				smallest_day = d.getDay();
			}
			else if( d.getYear() == smallest_year ) {
				if( d.getMonth() < smallest_month ) {
					first_start = d;
					
					smallest_year = d.getYear();
					smallest_month = d.getMonth();
					smallest_day = d.getDay();
				}
				else if( d.getMonth() == smallest_month ) {
					if( d.getDay() <= smallest_day ) {
						first_start = d;
						
						smallest_year = d.getYear();
						smallest_month = d.getMonth();
						smallest_day = d.getDay();
					}
				}
			}
		}
		
		return first_start;
	}
	
	/**
	 * Clears every recorded start and writes back the same defaults the getters fall back to.
	 */
	public void deleteAll() {
		prefsEditor.putString(ALL_PMS_STARTS_KEY, "[]").commit();
		setPmsDuration(4);
		setNoPmsDuration(24);
		setOvulationDays(14);
	}
	
	/**
	 * Read-modify-write of the stored list; duplicate dates are not filtered out.
	 */
	public void addPmsStart(Model_Date date) {
		ArrayList<Model_Date> allPmsStarts = getAllPmsStarts();
		allPmsStarts.add(date);
		setAllPmsStarts(allPmsStarts);
	}
	
	/**
	 * A parse failure is printed, and the dates parsed before it are still returned.
	 */
	private ArrayList<Model_Date> getAllPmsStarts() {
		ArrayList<Model_Date> allPmsStarts = new ArrayList<Model_Date>();
		try {
			JSONArray jsonArray = new JSONArray(prefs.getString(ALL_PMS_STARTS_KEY, "[]"));
			for(int i=0; i<jsonArray.length(); i++) {
				Model_Date date = new Model_Date(jsonArray.getString(i));
				allPmsStarts.add(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allPmsStarts;
	}
	
	private void setAllPmsStarts(ArrayList<Model_Date> allPmsStarts) {
		JSONArray jsonArray = new JSONArray();
		for(Model_Date date : allPmsStarts) {
			String date_string = date.toString();
			jsonArray.put(date_string);
		}
		String string = jsonArray.toString();
		// commit writes synchronously, so a following getAllPmsStarts sees the new list.
		prefsEditor.putString(ALL_PMS_STARTS_KEY, string).commit();
	}
	
	public void setPmsDuration(Integer value) {
		prefsEditor.putInt(PMS_DURATION_KEY, value).commit();
	}
	public Integer getPmsDuration() {
		return prefs.getInt(PMS_DURATION_KEY, 4);
	}
	
	public void setNoPmsDuration(Integer value) {
		prefsEditor.putInt(NO_PMS_DURATION_KEY, value).commit();
	}
	public Integer getNoPmsDuration() {
		return prefs.getInt(NO_PMS_DURATION_KEY, 24);
	}
	
	public void setOvulationDays(Integer value) {
		prefsEditor.putInt(OVULATION_DAYS_KEY, value).commit();
	}
	public Integer getOvulationDays() {
		return prefs.getInt(OVULATION_DAYS_KEY, 14);
	}
}
