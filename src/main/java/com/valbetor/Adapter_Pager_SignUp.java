/*
 * Feeds the sign-up pager with two fixed pages at construction. Two further pages are appended on
 * demand, and each append notifies the pager so it picks up the new count.
 */
package com.valbetor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Adapter_Pager_SignUp extends FragmentPagerAdapter{
	/**
	 * Static, so the running index is shared by every adapter instance and kept between them; each
	 * page receives the value current when it is created.
	 */
	public static int pos = 0;
	private ArrayList<Fragment> fragments;

	public Adapter_Pager_SignUp(FragmentManager fm) {
		super(fm);		
		fragments = new ArrayList<Fragment>();
		
		// add 1st
		fragments.add(Fragment_SignUp_One.newInstance(pos));
		
		// add 2nd
		pos++;
		fragments.add(Fragment_SignUp_Two.newInstance(pos));
	}
	
	public void addIsPregFrag() {
		pos++;
		fragments.add(Fragment_SignUp_Three.newInstance(pos));
		notifyDataSetChanged();
	}
	
	/**
	 * Each call appends one more page, so calling twice adds the page twice.
	 */
	public void addDueDateFrag() {
		pos++;
		fragments.add(Fragment_SignUp_Four.newInstance(pos));
		notifyDataSetChanged();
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
