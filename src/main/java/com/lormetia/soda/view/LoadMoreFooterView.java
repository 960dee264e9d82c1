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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.b_2;
import com.scwang.smartrefresh.layout.d.e;
import com.scwang.smartrefresh.layout.h.a;
import com.scwang.smartrefresh.layout.h.c_2;

/**
 * Footer whose title text, arrow and progress views follow the load state. Once no-more-data is
 * set, state changes leave these views alone.
 */
public class LoadMoreFooterView extends c_2<LoadMoreFooterView> implements e {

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

    protected boolean noMoreData = false;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    /**
     * Each text resolves in this order: the XML attribute, then the matching static default, then
     * the string resource. A static default only reaches views built after it is set.
     */
    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.item_load_more_footer, this);
        h = findViewById(R.id.footer_arrow);
        i = findViewById(R.id.footer_progress);
        g = findViewById(R.id.footer_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.L);

        // Arrow and progress always share one right margin, taken from attribute 4 or the default.
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) h.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) i.getLayoutParams();
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(
                4, com.scwang.smartrefresh.layout.j.b_2.d(20.0F));

        // When an attribute is absent, the size the inflated layout already gave is kept.
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);

        // a shared size overrides both the arrow and the progress size
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        p = ta.getInt(8, p);
        // The stored integer indexes b_2.f directly, so it must be a valid index into that array.
        b_4 = b_2.f[ta.getInt(1, b_4.g)];

        // A drawable is built in code only when neither the attribute nor the inflated layout
        // supplies one.
        if (ta.hasValue(2)) {
            h.setImageDrawable(ta.getDrawable(2));
        } else if (h.getDrawable() == null) {
            k = new a();
            k.a(0xFF666666);
            h.setImageDrawable(k);
        }
        if (ta.hasValue(5)) {
            i.setImageDrawable(ta.getDrawable(5));
        } else if (i.getDrawable() == null) {
            l = new com.scwang.smartrefresh.layout.h.e();
            l.a(0xFF666666);
            i.setImageDrawable(l);
        }
        if (ta.hasValue(17)) {
            g.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, com.scwang.smartrefresh.layout.j.b_2.d(16.0F)));
        }
        if (ta.hasValue(9)) {
            super.q(ta.getColor(9, 0));
        }
        if (ta.hasValue(0)) {
            super.n(ta.getColor(0, 0));
        }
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

        // Recycle only after the last read, because the array can't be used afterwards.
        ta.recycle();

        i.animate().setInterpolator(null);

        // The editor preview shows the loading text with the progress view. At runtime the footer
        // starts with the pull-up text and the progress hidden.
        g.setText(isInEditMode() ? loadingText : pullUpText);

        if (isInEditMode()) {
            h.setVisibility(GONE);
        } else {
            i.setVisibility(GONE);
        }

    }

    /**
     * Nothing happens while no-more-data is set, so the no-more text and hidden arrow stay in
     * place.
     */
    @Override
    public void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View mArrowView = h;
        if (!noMoreData) {
            switch (newState) {
                // None falls through to PullUpToLoad: the arrow shows again, then gets the pull-up
                // text and rotation.
                case None:
                    mArrowView.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    g.setText(pullUpText);
                    // Pulling turns the arrow to 180 degrees, and ReleaseToLoad turns it back to
                    // 0.
                    mArrowView.animate().rotation(180);
                    break;
                // Both loading states hide the arrow and show the loading text.
                case Loading:
                case LoadReleased:
                    mArrowView.setVisibility(GONE);
                    g.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    g.setText(releaseText);
                    mArrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    g.setText(refreshingText);
                    mArrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Views change only when the flag actually flips, so repeated calls with the same value do
     * nothing. The result is always true.
     */
    @Override
    public boolean d(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View mArrowView = h;
            if (noMoreData) {
                g.setText(noMoreText);
                mArrowView.setVisibility(GONE);
            } else {
                g.setText(pullUpText);
                mArrowView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * With no-more-data set, the no-more text stays and 0 is returned. Otherwise the finish or
     * failure text shows and p is returned, read from attribute 8 in the constructor.
     */
    @Override
    public int f(@NonNull RefreshLayout refreshLayout, boolean success) {
        super.f(refreshLayout, success);
        if (!noMoreData) {
            if (success) {
                g.setText(finishText);
            } else {
                g.setText(failureText);
            }
        } else {
            return 0;
        }
        return p;
    }

    /**
     * Colors reach the superclass only when b_4 equals b_2.c. In any other case the call does
     * nothing.
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (b_4 == b_2.c) {
            super.setPrimaryColors(colors);
        }
    }
}
