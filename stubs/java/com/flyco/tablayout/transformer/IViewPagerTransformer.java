// Stand-in for FlycoTabLayout's tab scale transformer interface IViewPagerTransformer (not served by Maven Central).
package com.flyco.tablayout.transformer;

/** Told of each pager scroll, so that it can restyle the tabs between the two pages. */
public interface IViewPagerTransformer {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
