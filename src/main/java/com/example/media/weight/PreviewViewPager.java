/*
 * A ViewPager for the preview screen that lets paging carry on while pictures take zoom gestures.
 */
package com.example.media.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 预览用 ViewPager：图片缩放时多指触摸可能让 ViewPager 抛出 IllegalArgumentException，这里吞掉。
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false on this error leaves the event with the child view, so the zoomed
            // picture keeps handling the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not consumed, so the screen keeps running
            // instead of crashing.
            return false;
        }
    }
}
