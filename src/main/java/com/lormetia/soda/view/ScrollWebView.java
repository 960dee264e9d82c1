/*
 * Reports each scroll to a single listener as the change since the last position, not as the new
 * offset.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 报告每次滚动的位移（dx, dy）。
 */
public class ScrollWebView extends WebView {

    public interface ScrollListener {
        void onScroll(int l, int t);
    }

    private ScrollListener scrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The values passed are deltas despite the l/t names: scrolling from t=100 to t=140
            // gives 40, and scrolling back up gives a negative number.
            scrollListener.onScroll(l - oldl, t - oldt);
        }
    }
}
