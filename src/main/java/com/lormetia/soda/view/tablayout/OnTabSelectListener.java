/*
 * Callback that receives the position of the tab the user switched to.
 */
package com.lormetia.soda.view.tablayout;

public interface OnTabSelectListener {
    /**
     * 切换到某一个子tab
     */
    void onTabSelected(int position);
}
