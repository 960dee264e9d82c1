/*
 * Three paging callbacks with ViewPager2's arguments, which Banner.addPageChangeListener forwards
 * to one by one.
 */
package com.lormetia.soda.banner.listener;

/**
 * Paging events of a Banner, as ViewPager2 reports them.
 */
public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
