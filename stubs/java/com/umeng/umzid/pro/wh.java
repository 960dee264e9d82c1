// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshLayout under the obfuscated name wh.
package com.umeng.umzid.pro;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface wh extends RefreshLayout {
}
