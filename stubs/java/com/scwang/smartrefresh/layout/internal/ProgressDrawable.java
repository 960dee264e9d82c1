// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): internal.ProgressDrawable, the same drawable as h.e.
package com.scwang.smartrefresh.layout.internal;

import com.scwang.smartrefresh.layout.h.e;

public class ProgressDrawable extends e {
    public void setColor(int color) {
        a(color);
    }
}
