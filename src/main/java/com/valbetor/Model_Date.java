/*
 * Holds a date as year, month and day plus an English weekday name, taking values from JDF's
 * getIranianYear/Month/Day and getWeekDayStr whenever a date is built through it. Dates enter
 * through the constructors (a fresh JDF, numbers, a JDF, or a "year/month/day" string) and leave
 * through toString, toJDF or getStringDate. The weekday name drives getWeekDayNameFa and
 * getWeekDayNumber, and month drives getMonthNameFa. Callers set the public flags and isToday;
 * nothing here computes them.
 */
package com.valbetor;

import com.valbetor.libraries.JDF;

import java.util.ArrayList;

public class Model_Date {

	private String weekNameEn;
	private int year;
	private int month;
	private int day;
    /**
     * Marks for callers; they default to false and are never set inside this class.
     */
    public boolean isFertility = false;
    public boolean isOvulation = false;
    public boolean isPms = false;
	/**
	 * Only setToday changes this; no constructor compares the date against the current one.
	 */
	private boolean isToday = false;

	/**
	 * toString and the String constructor both use this separator, which keeps their formats
	 * matching.
	 */
	private final static String SEPARATOR = "/";

	/**
	 * Copies whatever date a newly built JDF holds.
	 */
	public Model_Date() {
		JDF jdf = new JDF();
		weekNameEn = jdf.getWeekDayStr();
		year = jdf.getIranianYear();
		month = jdf.getIranianMonth();
		day = jdf.getIranianDay();
	}
	
	/**
	 * Goes through JDF so the weekday is derived, and stores the fields JDF reports back after
	 * setIranianDate.
	 */
	public Model_Date(int year,int month,int day) {
		JDF jdf = new JDF();
		jdf.setIranianDate(year, month, day);
		weekNameEn = jdf.getWeekDayStr();
		this.year = jdf.getIranianYear();
		this.month = jdf.getIranianMonth();
		this.day = jdf.getIranianDay();
	}
	/**
	 * Takes all four values as given, with no check and no weekday derivation, so the weekday
	 * methods agree with the date only if the name matches it.
	 */
	public Model_Date(int year,int month,int day,String weekNameEn) {
		this.weekNameEn = weekNameEn;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public Model_Date(JDF jdf) {
		weekNameEn = jdf.getWeekDayStr();
		year = jdf.getIranianYear();
		month = jdf.getIranianMonth();
		day = jdf.getIranianDay();
	}

	/**
	 * Parses "year/month/day" as toString writes it. A non-numeric part throws
	 * NumberFormatException, fewer than three parts throw IndexOutOfBoundsException, and extra
	 * parts are ignored.
	 */
	public Model_Date(String string) {
		ArrayList<Integer> values = new ArrayList<Integer>();
		String splited[] = string.split(SEPARATOR);
		for (String str : splited) {
			Integer value = Integer.parseInt(str);
			values.add(value);
		}
		JDF jdf = new JDF();
		jdf.setIranianDate(values.get(0), values.get(1), values.get(2));
		weekNameEn = jdf.getWeekDayStr();
		year = jdf.getIranianYear();
		month = jdf.getIranianMonth();
		day = jdf.getIranianDay();
	}

	@Override
	public String toString() {
		// No zero padding, so month 7 and day 3 produce a string ending in "/7/3", which the
		// String constructor parses back.
		String string = "";
		string += String.valueOf(year);
		string += SEPARATOR;
		string += String.valueOf(month);
		string += SEPARATOR;
		string += String.valueOf(day);

		return string;
	}

	/**
	 * Builds a new JDF on each call; the weekday and flags are not carried over.
	 */
	public JDF toJDF() {
		JDF jdf = new JDF();
		jdf.setIranianDate(year, month, day);
		return jdf;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public String getWeekDayNameFa(){
		// Matches the stored English name, ignoring case, to a fixed string for each weekday; any
		// other name gives an empty string, and a null name throws.
		return (weekNameEn.equalsIgnoreCase("Saturday") ? "\u0634\u0646\u0628\u0647" :
				(weekNameEn.equalsIgnoreCase("Sunday") ? "\u064a\u06a9\u0634\u0646\u0628\u0647" :
					(weekNameEn.equalsIgnoreCase("Monday") ? "\u062f\u0648\u0634\u0646\u0628\u0647" :
						(weekNameEn.equalsIgnoreCase("Tuesday") ? "\u0633\u0647 \u0634\u0646\u0628\u0647" : 
							(weekNameEn.equalsIgnoreCase("Wednesday") ? "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647" :
								(weekNameEn.equalsIgnoreCase("Thursday") ?   "\u067e\u0646\u062c\u0634\u0646\u0628\u0647" : (weekNameEn.equalsIgnoreCase("Friday") ?   "\u062c\u0645\u0639\u0647" :"")
				))))));

	}

	public int getWeekDayNumber(){
		// Saturday counts as 1 up to Friday as 7; an unrecognised name also yields 1, the same as
		// Saturday.
		return (weekNameEn.equalsIgnoreCase("Saturday") ? 1 :
			(weekNameEn.equalsIgnoreCase("Sunday") ? 2 :
				(weekNameEn.equalsIgnoreCase("Monday") ? 3 :
					(weekNameEn.equalsIgnoreCase("Tuesday") ? 4 :
						(weekNameEn.equalsIgnoreCase("Wednesday") ? 5 :
							(weekNameEn.equalsIgnoreCase("Thursday") ? 6 
								: (weekNameEn.equalsIgnoreCase("Friday") ? 7
								: 1 )))))));

	}
    public String getMonthNameFa(){
        String monthStr = "";
        // Months 1 to 12 each map to a fixed name; any other value leaves monthStr empty.
        switch(month){
            case 1:
                monthStr = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646" ;
                break;
            case 2:
                monthStr = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a" ;
                break;
            case 3:
                monthStr =  "\u062e\u0631\u062f\u0627\u062f" ;
                break;
            case 4:
                monthStr = "\u062a\u064a\u0631";
                break;
            case 5:
                monthStr =  "\u0645\u0631\u062f\u0627\u062f" ;
                break;
            case 6:
                monthStr =  "\u0634\u0647\u0631\u064a\u0648\u0631" ;
                break;
            case 7:
                monthStr =  "\u0645\u0647\u0631" ;
                break;
            case 8:
                monthStr =  "\u0622\u0628\u0627\u0646" ;
                break;
            case 9:
                monthStr =  "\u0622\u0630\u0631" ;
                break;
            case 10:
                monthStr =  "\u062f\u06cc" ;
                break;
            case 11:
                monthStr =  "\u0628\u0647\u0645\u0646" ;
                break;
            case 12:
                monthStr =  "\u0627\u0633\u0641\u0646\u062f" ;
                break;

        }

        return monthStr;
    }
    /**
     * Static twin of the method above, for callers holding only a month number.
     */
    public static String getMonthNameFa(int month){
        String monthStr = "";
        switch(month){
            case 1:
                monthStr = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646" ;
                break;
            case 2:
                monthStr = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a" ;
                break;
            case 3:
                monthStr =  "\u062e\u0631\u062f\u0627\u062f" ;
                break;
            case 4:
                monthStr = "\u062a\u064a\u0631";
                break;
            case 5:
                monthStr =  "\u0645\u0631\u062f\u0627\u062f" ;
                break;
            case 6:
                monthStr =  "\u0634\u0647\u0631\u064a\u0648\u0631" ;
                break;
            case 7:
                monthStr =  "\u0645\u0647\u0631" ;
                break;
            case 8:
                monthStr =  "\u0622\u0628\u0627\u0646" ;
                break;
            case 9:
                monthStr =  "\u0622\u0630\u0631" ;
                break;
            case 10:
                monthStr =  "\u062f\u06cc" ;
                break;
            case 11:
                monthStr =  "\u0628\u0647\u0645\u0646" ;
                break;
            case 12:
                monthStr =  "\u0627\u0633\u0641\u0646\u062f" ;
                break;

        }

        return monthStr;
    }
    /**
     * Puts day first, the reverse of toString, so this text cannot be fed to the String
     * constructor; true puts the month name in the middle position.
     */
    public String getStringDate(boolean showMonthNameFa){
        if(showMonthNameFa){
            return String.valueOf(day)+"/"+getMonthNameFa()+"/"+String.valueOf(year);
        }

        return String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
    }
	public String getWeekNameEn() {
		return weekNameEn;
	}

	public void setWeekNameEn(String weekNameEn) {
		this.weekNameEn = weekNameEn;
	}

	public int getYear() {
		return year;
	}
	/**
	 * Each setter changes only its own field; weekNameEn is not recomputed, so it can stop
	 * matching the date.
	 */
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	
	/**
	 * Compares year, month and day only; the weekday and flags are ignored.
	 */
	public boolean isSame(Model_Date dateJdf){
		return (dateJdf.getYear()==year&&dateJdf.getMonth()==month&&dateJdf.getDay()==day);
	}
	
	/**
	 * Returns true only when the argument falls strictly later than this date: years decide first,
	 * then months, then days, and equal dates give false. For example, if this date is in month 3
	 * and the argument is in month 4 of the same year, the result is true.
	 */
	public boolean isAfter(Model_Date date){
		if(date.getYear()>year)return true;
		else if(date.getYear()<year)return false;
		
		if(date.getYear()==year){
			
			if(date.getMonth()>month)return true;
			else if(date.getMonth()<month)return false;
			
			if(date.getMonth()==month){
				if(date.getDay()>day)return true;
				else if(date.getDay()<day)return false;
				else if(date.getDay()==day)return false;				
			}			
		}

		return false;
		
	}
}
