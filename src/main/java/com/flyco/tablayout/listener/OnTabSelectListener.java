/*
 * Callbacks a tab strip calls with a tab position, once for a new selection and once for a
 * repeated tap on the selected tab.
 */
package com.flyco.tablayout.listener;

/**
 * Told the position of the tab that was selected, or of the selected tab when tapped again.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
