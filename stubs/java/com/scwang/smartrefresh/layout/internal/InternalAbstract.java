// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): internal.InternalAbstract, the header/footer base.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Does nothing on each call; subclasses override what they show. */
public abstract class InternalAbstract extends RelativeLayout {

    public InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These bodies are empty here; the library's base hands each call on to a wrapped header or
     * footer when it holds one.
     */
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    public void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight) {
    }
}
