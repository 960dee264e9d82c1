// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshLayout under its obfuscated name d.i.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.i.b_2;
import com.scwang.smartrefresh.layout.i.d_2;

/** What the app calls on a refresh layout; SmartRefreshLayout implements it. */
public interface i {
    /** setOnRefreshListener */
    void I(d_2 listener);

    /** setOnLoadMoreListener */
    void H(b_2 listener);

    /** setEnableRefresh */
    void D(boolean enabled);

    /** setEnableLoadMore */
    void C(boolean enabled);

    /** setHeaderInsetStart, in dp: where the header's bottom edge rests */
    void E(float dp);

    /** autoRefresh: shows the header and calls the refresh listener */
    void l();

    /** finishRefresh */
    void r();

    /** finishLoadMore(success) */
    void p(boolean success);

    /** finishLoadMore(success), the name the load-more failure path uses */
    void u(boolean success);

    /** finishLoadMoreWithNoMoreData */
    void q();

    /** setNoMoreData */
    void G(boolean noMoreData);
}
