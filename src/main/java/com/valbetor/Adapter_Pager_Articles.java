/*
 * Feeds a pager three Fragment_Articles pages, one for each category in fragmentCategories and in
 * that order, all built in the constructor. Each tab title is looked up in CATEGORIES by the page
 * fragment's category, so every category value must be a valid index into that array.
 */
package com.valbetor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbetor.data.Model_Article;

import java.util.ArrayList;

public class Adapter_Pager_Articles extends FragmentPagerAdapter {

    private Integer[] fragmentCategories = new Integer[]{Model_Article.Category.BEFORE_PREGNANCY,
            Model_Article.Category.WHILE_PREGNANCY, Model_Article.Category.AFTER_PREGNANCY};

    private ArrayList<Fragment> fragments = new ArrayList<>();

    public Adapter_Pager_Articles(FragmentManager fm) {
        super(fm);

        // Pages are created once and reused by getItem, so position i is always the fragment for
        // fragmentCategories[i].
        for (Integer c : fragmentCategories) {
            Fragment_Articles frag = Fragment_Articles.newInstance(c);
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
        Fragment_Articles f = (Fragment_Articles) fragments.get(position);
        return Model_Article.Category.CATEGORIES[f.getCategory()];
    }


}
