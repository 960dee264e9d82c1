// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the header/footer base (InternalAbstract) under its obfuscated name h.b_2.
package com.scwang.smartrefresh.layout.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Does nothing on each call; subclasses override what they show. */
public abstract class b_2 extends RelativeLayout {

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    public int f(RefreshLayout layout, boolean success) {
        return 0;
    }

    public void i(RefreshLayout layout, int height, int maxDragHeight) {
    }

    public void k(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
    }
}
