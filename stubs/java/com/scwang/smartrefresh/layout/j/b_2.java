// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the dp helper (SmartUtil) under its obfuscated name j.b_2.
package com.scwang.smartrefresh.layout.j;

import android.content.res.Resources;

public final class b_2 {
    private b_2() {
    }

    /** dp to whole pixels */
    public static int d(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
