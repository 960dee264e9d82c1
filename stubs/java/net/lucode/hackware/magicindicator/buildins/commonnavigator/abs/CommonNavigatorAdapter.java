// Stand-in for MagicIndicator (not served by Maven Central): CommonNavigatorAdapter, which supplies the titles and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike MagicIndicator's adapter, this stub keeps no data set observers and has no
 * notifyDataSetChanged.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** Must return a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        return 1f;
    }
}
