// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): util.SmartUtil, the dp helper.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public final class SmartUtil {
    private SmartUtil() {
    }

    /** dp to whole pixels */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
