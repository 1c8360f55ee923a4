/*
 * Builds one Fragment_Articles_2 for each value in fragmentCategories, in that order, and serves
 * them to a pager. Each page title is looked up in Category.CATEGORIES by the fragment's own
 * category, so every category value must be a valid index into that array.
 */
package com.valbetor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetor.data.Model_Article_2;

import java.util.ArrayList;

/**
 * One page per category of Model_Article_2, titled from Category.CATEGORIES.
 */
public class Adapter_Pager_Articles_2 extends FragmentPagerAdapter {

    private Integer[] fragmentCategories = new Integer[]{Model_Article_2.Category.CAT_1,
            Model_Article_2.Category.CAT_2, Model_Article_2.Category.CAT_3, Model_Article_2.Category.CAT_4};

    /**
     * Made once in the constructor and handed out again on every getItem. The list order is the
     * page order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public Adapter_Pager_Articles_2(FragmentManager fm) {
        super(fm);

        for (Integer c : fragmentCategories) {
            fragments.add(Fragment_Articles_2.newInstance(c));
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
        Fragment_Articles_2 f = (Fragment_Articles_2) fragments.get(position);
        return Model_Article_2.Category.CATEGORIES[f.getCategory()];
    }

}
