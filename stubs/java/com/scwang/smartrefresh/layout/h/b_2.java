// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the header/footer base (InternalAbstract) under its obfuscated name h.b_2.
package com.scwang.smartrefresh.layout.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.d.i;

/** Does nothing on each call; subclasses override what they show. */
public abstract class b_2 extends RelativeLayout {

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(i layout, RefreshState oldState, RefreshState newState) {
    }

    public int f(i layout, boolean success) {
        return 0;
    }

    public void i(i layout, int height, int maxDragHeight) {
    }

    public void k(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
    }
}
