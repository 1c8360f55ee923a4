/*
 * Feeds a two-page pager of Fragment_Names, one page per gender in fragmentGenders order, boy then
 * girl. Each page title is looked up from Model_Names.Gender.GENDERS using that fragment's own
 * gender value.
 */
package com.valbetor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetor.data.Model_Names;

import java.util.ArrayList;

public class Adapter_Pager_Names extends FragmentPagerAdapter{
	private Integer[] fragmentGenders = {Model_Names.Gender.BOY, Model_Names.Gender.GIRL};
	private ArrayList<Fragment> fragments;

	public Adapter_Pager_Names(FragmentManager fm) {
		super(fm);		
		fragments = new ArrayList<Fragment>();
		for( Integer g : fragmentGenders ) {
			Fragment_Names frag = Fragment_Names.newInstance(g);
			fragments.add(frag);
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}	
	
	@Override
	public CharSequence getPageTitle(int position) {
		Fragment_Names f = (Fragment_Names) fragments.get(position);
		// The gender value is used directly as an array index, so it must be a valid position in
		// GENDERS.
		return Model_Names.Gender.GENDERS[f.getGender()];
	}
}
