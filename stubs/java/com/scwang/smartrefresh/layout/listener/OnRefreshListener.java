// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnRefreshListener, the same type as i.d_2.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.i.d_2;

public interface OnRefreshListener extends d_2 {
}
