// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnLoadMoreListener, the same type as i.b_2.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.i.b_2;

public interface OnLoadMoreListener extends b_2 {
}
