package com.valbetor.libraries.viewpagerindicator;

/**
 * A PagerAdapter that exposes the content in icons.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages, so icon indices run from 0 to getCount() - 1.
     */
    int getCount();
}
