// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): internal.InternalClassics, the classic header/footer base.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Holds the title, arrow and progress views a subclass inflates, their drawables, the finish duration and the
 * spinner style. The progress view shows and spins from release until finish.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends InternalAbstract {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ArrowDrawable mArrowDrawable;
    protected ProgressDrawable mProgressDrawable;
    protected int mFinishDuration = 500;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.values[0];

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** the background */
    @SuppressWarnings("unchecked")
    public T setPrimaryColor(int color) {
        setBackgroundColor(color);
        return (T) this;
    }

    /** the text and the drawables */
    @SuppressWarnings("unchecked")
    public T setAccentColor(int color) {
        if (mTitleText != null) mTitleText.setTextColor(color);
        if (mArrowDrawable != null) mArrowDrawable.setColor(color);
        if (mProgressDrawable != null) mProgressDrawable.setColor(color);
        return (T) this;
    }

    /** First color is the background, the second the accent. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setPrimaryColor(colors[0]);
        if (colors.length > 1) setAccentColor(colors[1]);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        if (mProgressView == null) return;
        mProgressView.setVisibility(VISIBLE);
        Drawable d = mProgressView.getDrawable();
        // A drawable that is not Animatable stays still here, while the library turns the progress
        // view itself with a long rotation animation.
        if (d instanceof Animatable) ((Animatable) d).start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (mProgressView != null) {
            Drawable d = mProgressView.getDrawable();
            if (d instanceof Animatable) ((Animatable) d).stop();
            mProgressView.setVisibility(GONE);
        }
        return mFinishDuration;
    }
}
