/*
 * Supplies a pager with one Fragment_Calendar per Iranian month. The span runs from the current
 * month of last year through two months ahead. The constructor walks a JDF day by day between the
 * two bounds and creates a page whenever the month changes. The list is then reversed, so the
 * latest month sits at position 0.
 */
package com.valbetor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetor.libraries.JDF;

import java.util.ArrayList;
import java.util.Collections;

public class Adapter_Pager_Calendar extends FragmentPagerAdapter{
	private ArrayList<Fragment> fragments;

	public Adapter_Pager_Calendar(FragmentManager fm) {
		super(fm);		
		fragments = new ArrayList<Fragment>();
		
		JDF start = new JDF();
        // Start bound: day 1 of the current month, one year back.
        start.setIranianDate(start.getIranianYear()-1, start.getIranianMonth(), 1);
		
		JDF stop = new JDF();
		// Stop bound, exclusive: day 1 of the month three ahead, with months 10 to 12 wrapping
		// into months 1 to 3 of the next year. For month 11 of year Y this stops at Y+1/2/1,
		// giving 15 pages from Y-1/11.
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
		
		int recentMonth = 0;
		while( ! start.getIranianDate().equals(stop.getIranianDate())) {
			// recentMonth starts at 0, which is no valid month, so the first day always creates a
			// page.
			if( recentMonth != start.getIranianMonth() ) {
				Fragment_Calendar f = Fragment_Calendar.newInstance(start.getIranianMonth(), start.getIranianYear());
				fragments.add(f);
				recentMonth = start.getIranianMonth();
			}
			
			start.nextDay();
		}
		
		Collections.reverse(fragments);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}	
}
