/*
 * Builds a tabbed pager of test categories entirely from string resources. test_cat_count gives
 * the number of categories, and each index i is looked up by the names test_title_i and
 * test_text_i. Index 2 gets a Fragment_Test_Preg page instead of a text page. Digits in titles and
 * texts are converted to Persian digits. Both lists are reversed together, so the title at each
 * position still belongs to the fragment at that position.
 */
package com.valbetor;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class Adapter_Pager_Test extends FragmentPagerAdapter{
	private ArrayList<Fragment> fragments;
	private ArrayList<String> titles;
	private Context context;

	public Adapter_Pager_Test(FragmentManager fm, Context context) {
		super(fm);		
		
		this.context = context;
		
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		String title_pre = "test_title_";
		String text_pre = "test_text_";
		
		// The count resource must hold a plain integer string, or parseInt throws and construction
		// fails.
		int count = Integer.parseInt(context.getResources().getString(R.string.test_cat_count));
		for( int i=0; i<count; i++ ) {
			String title = getString(title_pre + String.valueOf(i));
			titles.add(fixNumber(title));
			
			if( i == 2 ) { // pregnancy page
				fragments.add(Fragment_Test_Preg.newInstance(i));
			}
			else {
				String text = getString(text_pre + String.valueOf(i));
				fragments.add(Fragment_Test.newInstance(fixNumber(text)));
			}
		}
		
		Collections.reverse(titles);
		Collections.reverse(fragments);
	}
	
	/**
	 * Resolves a string resource by its name at run time. getIdentifier returns 0 for an unknown
	 * name, and getString then throws Resources.NotFoundException.
	 */
	public String getString(String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());  
        return context.getResources().getString(id);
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
		return titles.get(position);
	}	
	
	/**
	 * Maps Arabic-Indic digits and ASCII digits 0-9 to their Persian forms, so "12" becomes "۱۲";
	 * all other characters are left unchanged.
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
			
		} catch (Exception e) {}
		
		return text;
	}
}
