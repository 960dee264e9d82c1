// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): api.RefreshLayout, the same type as d.i.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.d.i;

public interface RefreshLayout extends i {
}
