/*
 * Builds a load-more footer for SmartRefreshLayout whose title, arrow and progress images come
 * from a layout inflated into this view, and whose sizes, drawables, colors and seven status texts
 * come from styled attributes read once in the constructor. After construction the RefreshLayout
 * drives the footer through onStateChanged, onFinish and setNoMoreData, which switch the title
 * text and the arrow's visibility and rotation. All three consult the shared noMoreData flag, so
 * once the no-more state is set, later state and finish callbacks leave the no-more text in place
 * until the flag is cleared.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.lormetia.soda.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class LoadMoreFooterView extends InternalClassics<LoadMoreFooterView> implements RefreshFooter {

    /**
     * The static defaults are shared by every instance and are read only in the constructor, so
     * they must be assigned before a footer is created; changing them later does not affect
     * footers that already exist.
     */
    public static String defaultPullUpText;
    public static String defaultReleaseText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailureText;
    public static String defaultNoMoreText;

    protected String pullUpText;
    protected String releaseText;
    protected String loadingText;
    protected String refreshingText;
    protected String finishText;
    protected String failureText;
    protected String noMoreText;

    /**
     * Starts false; only setNoMoreData changes it, and onStateChanged and onFinish skip their text
     * changes while it is true.
     */
    protected boolean noMoreData = false;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.item_load_more_footer, this);
        mArrowView = findViewById(R.id.footer_arrow);
        mProgressView = findViewById(R.id.footer_progress);
        mTitleText = findViewById(R.id.footer_title);

        // Values are read by position in the R.styleable.L array, so each numeric index below must
        // match that declaration's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.L);

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        // Arrow and progress share one right margin, taken from attribute index 4 or 20dp
        // converted to pixels when the attribute is absent.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(
                4, SmartUtil.dp2px(20.0F));

        // Index 3 sets the arrow's width and height to the same value, and index 6 does the same
        // for the progress image; when an attribute is absent the layout's existing size is kept.
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);

        // a shared size overrides both the arrow and the progress size
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        // Keeps the superclass's mFinishDuration when attribute index 8 is absent; onFinish
        // returns this value.
        mFinishDuration = ta.getInt(8, mFinishDuration);
        // The stored integer indexes SpinnerStyle.values directly, so it must be a valid index
        // into that array.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(1, mSpinnerStyle.ordinal)];

        // An image from the attribute wins. Otherwise a library ArrowDrawable is created only if
        // the inflated layout gave the arrow no drawable, so mArrowDrawable stays unset when the
        // layout supplied one.
        if (ta.hasValue(2)) {
            mArrowView.setImageDrawable(ta.getDrawable(2));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xFF666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        // Same precedence as the arrow: attribute, then the layout's own drawable, then a new
        // ProgressDrawable stored in mProgressDrawable.
        if (ta.hasValue(5)) {
            mProgressView.setImageDrawable(ta.getDrawable(5));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xFF666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        if (ta.hasValue(17)) {
            // The size is already resolved to pixels, so COMPLEX_UNIT_PX applies it without a
            // second scaling by density or font scale.
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, SmartUtil.dp2px(16.0F)));
        }
        if (ta.hasValue(9)) {
            // Colors are set only when the attribute is present, so the superclass defaults
            // otherwise remain.
            super.setPrimaryColor(ta.getColor(9, 0));
        }
        if (ta.hasValue(0)) {
            super.setAccentColor(ta.getColor(0, 0));
        }
        // Each status text follows the same precedence: the XML attribute, then the matching
        // static default if non-null, then the library's string resource.
        if (ta.hasValue(14)) {
            pullUpText = ta.getString(14);
        } else {
            if (defaultPullUpText != null) {
                pullUpText = defaultPullUpText;
            } else {
                pullUpText = context.getString(R.string.sr_footer_pull_up);
            }
        }
        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else {
            if (defaultReleaseText != null) {
                releaseText = defaultReleaseText;
            } else {
                releaseText = context.getString(R.string.sr_footer_release);
            }
        }
        if (ta.hasValue(12)) {
            loadingText = ta.getString(12);
        } else {
            if (defaultLoadingText != null) {
                loadingText = defaultLoadingText;
            } else {
                loadingText = context.getString(R.string.sr_footer_loading);
            }
        }
        if (ta.hasValue(15)) {
            refreshingText = ta.getString(15);
        } else {
            if (defaultRefreshingText != null) {
                refreshingText = defaultRefreshingText;
            } else {
                refreshingText = context.getString(R.string.sr_footer_refreshing);
            }
        }
        if (ta.hasValue(11)) {
            finishText = ta.getString(11);
        } else {
            if (defaultFinishText != null) {
                finishText = defaultFinishText;
            } else {
                finishText = context.getString(R.string.sr_footer_finish);
            }
        }
        if (ta.hasValue(10)) {
            failureText = ta.getString(10);
        } else {
            if (defaultFailureText != null) {
                failureText = defaultFailureText;
            } else {
                failureText = context.getString(R.string.sr_footer_failed);
            }
        }
        if (ta.hasValue(13)) {
            noMoreText = ta.getString(13);
        } else {
            if (defaultNoMoreText != null) {
                noMoreText = defaultNoMoreText;
            } else {
                noMoreText = context.getString(R.string.sr_footer_nothing);
            }
        }

        // Recycled only after the last read; the TypedArray must not be read after this call.
        ta.recycle();

        // A null interpolator gives the progress view's property animations linear timing.
        mProgressView.animate().setInterpolator(null);

        // In the layout editor the footer is previewed in its loading look with the progress
        // shown; at run time it starts in the pull-up look with the progress hidden.
        mTitleText.setText(isInEditMode() ? loadingText : pullUpText);

        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While noMoreData is true every state change is ignored, so the no-more text set by
        // setNoMoreData stays visible.
        if (!noMoreData) {
            switch (newState) {
                // None has no break: it shows the arrow again and then runs the PullUpToLoad
                // branch, which sets the pull-up text and rotates the arrow to 180.
                case None:
                    mArrowView.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(pullUpText);
                    mArrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    mArrowView.setVisibility(GONE);
                    mTitleText.setText(loadingText);
                    break;
                // Rotating back to 0 turns the arrow away from its pull-up angle of 180, showing
                // that releasing will load; states not listed here leave the view unchanged.
                case ReleaseToLoad:
                    mTitleText.setText(releaseText);
                    mArrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(refreshingText);
                    mArrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do not reset the text
        // or the arrow; the result is always true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                mTitleText.setText(noMoreText);
                mArrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(pullUpText);
                mArrowView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * With no-more-data set, the no-more text stays and 0 is returned. Otherwise the finish or
     * failure text shows and mFinishDuration is returned, read from attribute 8 in the constructor.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The superclass runs first; the title is then replaced with the finish or failure text
        // unless the no-more state holds.
        super.onFinish(refreshLayout, success);
        if (!noMoreData) {
            if (success) {
                mTitleText.setText(finishText);
            } else {
                mTitleText.setText(failureText);
            }
        } else {
            return 0;
        }
        return mFinishDuration;
    }

    /**
     * Colors reach the superclass only when mSpinnerStyle equals SpinnerStyle.FixedBehind. In any
     * other case the call does nothing.
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }
}
