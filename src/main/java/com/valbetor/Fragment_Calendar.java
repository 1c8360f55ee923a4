/*
 * Shows one Iranian month as a seven-column grid of Model_Date cells flagged for today, pms,
 * ovulation and fertility. newInstance stores month and year as arguments, onCreate reads them
 * back, and onCreateView sets the title and fills the grid from getDates. Month lists are cached
 * in the static all_data map. A month is built, with a fresh Calendar_Manager, only the first time
 * any Fragment_Calendar shows it. The shown code never clears the cache, so a cached month keeps
 * its flags for the life of the process.
 */
package com.valbetor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valbetor.libraries.JDF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Calendar extends Fragment {
	private int month;
	private int year;
    private View view;
    private Utility utility;
	private GridView gv;
    private TextView title;
    private LayoutInflater inflater;
    public static Map<String, ArrayList<Model_Date>> all_data;
    
    
    public int getMonth() { return month; }
    public int getYear() { return year; }
	
	/**
	 * Arguments survive fragment recreation, so month and year are passed through the bundle
	 * rather than set as fields.
	 */
	public static final Fragment_Calendar newInstance(int month, int year) {
		Fragment_Calendar fragment = new Fragment_Calendar();
		
		Bundle bundle = new Bundle(1);
		bundle.putInt("MONTH", month);
		bundle.putInt("YEAR", year);
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		month = getArguments().getInt("MONTH");
		year = getArguments().getInt("YEAR");
		
		utility = new Utility(this.getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        this.view = view;
        this.inflater = inflater;
        
		gv = (GridView) view.findViewById(R.id.frag_cal_grid);
        
		title = (TextView) view.findViewById(R.id.frag_cal_title_tv);
		String titleTxt = Model_Date.getMonthNameFa(month);
		titleTxt += " ";
		titleTxt += String.valueOf(year); 
		// The title is the Persian month name plus the year, with digits converted to Persian.
		title.setText(fixNumber(titleTxt));
		
		createGrid(getDates());
		
        return view;
	}
	
	private void createGrid(ArrayList<Model_Date> dates) {		
		Adapter_List_Calendar adapter = new Adapter_List_Calendar(this.getActivity(), R.layout.listitem_calendar, dates);
		gv.setAdapter(adapter);
			gv.setNumColumns(7);
			gv.setHorizontalSpacing((int)getActivity().getResources().getDimension(R.dimen.act_cal_item_spacing));
			gv.setVerticalSpacing((int)getActivity().getResources().getDimension(R.dimen.act_cal_item_spacing));
	}
	
	private ArrayList<Model_Date> getDates() {
		if( all_data == null )
			all_data = new HashMap<String, ArrayList<Model_Date>>();
		
		// The cache key is the month's first day in Model_Date.toString form.
		Model_Date this_date = new Model_Date(year, month, 1);
		String this_key = this_date.toString();
		ArrayList<Model_Date> list;
		
		if( all_data.containsKey(this_key) ) {
			list = all_data.get(this_key);
		}
		else {
			ArrayList<Model_Date> dates = createDates();
			all_data.put(this_key, dates);
			list = dates;
		}
		
		return list;
	}
		
	private ArrayList<Model_Date> createDates() {
		// Constructing the manager recomputes every projection from stored data.
		Calendar_Manager calendar_manager = new Calendar_Manager(this.getActivity());
		
		ArrayList<Model_Date> dates = new ArrayList<Model_Date>();
		
		Model_Date today = new Model_Date();
		String today_str = today.toString();
		
		JDF jdf = new JDF();
		jdf.setIranianDate(year, month, 1);
		// Iterates from day 1 until JDF rolls into the next month, so the list holds exactly that
		// month's days.
		while( month == jdf.getIranianMonth() ) {
			Model_Date d = new Model_Date( jdf );
			if( d.toString().equalsIgnoreCase(today_str) ) {
				d.setToday(true);
			}
			dates.add(d);
			jdf.nextDay();
		}
		
		// Flags a day when isSame matches any entry in the matching projection list, scanning each
		// list once per day.
		for( Model_Date d : dates ) {
			for( Model_Date pms : calendar_manager.pms ) {
				if( d.isSame(pms) )
					d.isPms = true;
			}
			
			for( Model_Date ovulation : calendar_manager.ovulation ) {
				if( d.isSame(ovulation) )
					d.isOvulation = true;
			}
			
			for( Model_Date fertallity : calendar_manager.fertallity ) {
				if( d.isSame(fertallity) )
					d.isFertility = true;
			}
		}
		
		// Day 1 is at index 0 here. A weekday number of 3 inserts blanks at indexes 0 and 1,
		// shifting day 1 to index 2.
		Model_Date first = dates.get(0);
		// pad the first row with empty cells up to the month's first weekday
		for( int i=0; i<first.getWeekDayNumber()-1; i++ ) {
			dates.add(i, new Model_Date(0, 0, 0, ""));
		}
		
		// fill empty spaces in last row
		int lastRowCount = (7 - (dates.size() % 7)) % 7;
		for( int i=0; i<lastRowCount; i++ ) {
			dates.add(new Model_Date(0, 0, 0, ""));
		}
		
		return dates;
	}
		
	/**
	 * Same digit mapping as Adapter_Pager_Test, and hyphens also become spaces.
	 */
	private String fixNumber(String text) {
		try {
			text = text.replace('٠', '۰');
			text = text.replace('١', '۱');
			text = text.replace('٢', '۲');
			text = text.replace('٣', '۳');
			text = text.replace('٤', '۴');
			text = text.replace('٥', '۵');
			text = text.replace('٦', '۶');
			text = text.replace('٧', '۷');
			text = text.replace('٨', '۸');
			text = text.replace('٩', '۹');
			
			text = text.replace('0', '۰');
			text = text.replace('1', '۱');
			text = text.replace('2', '۲');
			text = text.replace('3', '۳');
			text = text.replace('4', '۴');
			text = text.replace('5', '۵');
			text = text.replace('6', '۶');
			text = text.replace('7', '۷');
			text = text.replace('8', '۸');
			text = text.replace('9', '۹');
			
			text = text.replace('-', ' ');
		} catch (Exception e) {}
		
		return text;
	}
}
