// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the layout wrapping one content view with an
// optional header child (a RefreshHeader) and footer child (a RefreshFooter); pulling down past the header refreshes, pulling up or
// scrolling to the end loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * The content, header and footer move together by the spinner offset: positive shows the header (laid out above the
 * top), negative shows the footer (laid out below the bottom). Header and footer are 100dp and 60dp high unless their
 * layout params give a height.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content, headerView, footerView;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true, noMoreData, dragging, pullingDown;
    private RefreshState state = RefreshState.None;
    private float spinner, downY, lastY;
    private int headerInset;
    private ValueAnimator animator;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- the calls of RefreshLayout ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void setHeaderInsetStart(float dp) {
        headerInset = SmartUtil.dp2px(dp);
        requestLayout();
    }

    @Override
    public void autoRefresh() {
        if (state != RefreshState.None || !refreshEnabled) return;
        setState(RefreshState.ReleaseToRefresh);
        post(this::startRefresh);
    }

    @Override
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) return;
        // This stub starts finishing at once, while SmartRefreshLayout's finishRefresh() keeps the
        // refresh showing for at least 300 ms from its start.
        setState(RefreshState.RefreshFinish);
        int delay = header != null ? header.onFinish(this, true) : 0;
        postDelayed(() -> animateTo(0, () -> setState(RefreshState.None)), delay);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        finishLoadMore(true);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
    }

    // ---- states ----

    private void setState(RefreshState newState) {
        if (state == newState) return;
        RefreshState old = state;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    private void startRefresh() {
        int h = size(headerView, 100);
        setState(RefreshState.RefreshReleased);
        // The stub passes twice the header height as the maximum drag height. SmartRefreshLayout's
        // default max drag rate of 2.5 gives two and a half times the height there.
        if (header != null) header.onReleased(this, h, 2 * h);
        animateTo(h, null);
        setState(RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoad() {
        int h = size(footerView, 60);
        setState(RefreshState.LoadReleased);
        if (footer != null) footer.onReleased(this, h, 2 * h);
        animateTo(-h, null);
        setState(RefreshState.Loading);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    /** After the footer's finish time the footer closes; on success with new rows the content scrolls over it. */
    @Override
    public void finishLoadMore(boolean success) {
        if (state != RefreshState.Loading) return;
        setState(RefreshState.LoadFinish);
        int delay = footer != null ? footer.onFinish(this, success) : 0;
        postDelayed(() -> {
            View target = target();
            if (success && target != null && target.canScrollVertically(1)) {
                target.scrollBy(0, (int) -spinner);
                moveSpinner(0, false);
                setState(RefreshState.None);
            } else {
                animateTo(0, () -> setState(RefreshState.None));
            }
        }, delay);
    }

    /** Auto load-more: the content was scrolled to its end. */
    private void onContentScrolled() {
        View target = target();
        if (state == RefreshState.None && !dragging && loadMoreEnabled && !noMoreData && target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoad();
        }
    }

    // ---- moving ----

    private void moveSpinner(float offset, boolean byDrag) {
        spinner = offset;
        if (content != null) content.setTranslationY(offset);
        if (headerView != null) headerView.setTranslationY(offset);
        if (footerView != null) footerView.setTranslationY(offset);
        int hh = size(headerView, 100), fh = size(footerView, 60);
        if (header != null && offset >= 0) header.onMoving(byDrag, offset / hh, (int) offset, hh, 2 * hh);
        if (footer != null && offset <= 0) footer.onMoving(byDrag, -offset / fh, (int) -offset, fh, 2 * fh);
        if (!byDrag) return;
        if (offset > 0) setState(offset >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        else if (offset < 0) setState(-offset >= fh ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        else setState(RefreshState.None);
    }

    private void animateTo(float to, Runnable end) {
        ValueAnimator va = ValueAnimator.ofFloat(spinner, to);
        va.setDuration(250);
        va.addUpdateListener(x -> moveSpinner((float) x.getAnimatedValue(), false));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator x) {
                if (animator != va) return; // replaced by a newer animation
                animator = null;
                if (end != null) end.run();
            }
        });
        ValueAnimator old = animator;
        animator = va;
        if (old != null) old.cancel();
        va.start();
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) startRefresh();
        else if (state == RefreshState.ReleaseToLoad && !noMoreData) startLoad();
        else animateTo(0, () -> setState(RefreshState.None));
    }

    // ---- touch ----

    /** Starts a drag once the finger has moved past the slop towards a side that is enabled and at its end. */
    private void maybeStartDrag(float y) {
        View target = target();
        float dy = y - downY;
        if (dragging || state != RefreshState.None || target == null) return;
        if (dy > touchSlop) dragging = refreshEnabled && !target.canScrollVertically(-1);
        else if (dy < -touchSlop) dragging = loadMoreEnabled && !target.canScrollVertically(1);
        if (dragging) {
            pullingDown = dy > 0;
            lastY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(y);
                if (dragging) {
                    // half the finger's travel; a drag stays on the side (header or footer) it started on
                    float offset = spinner + (y - lastY) / 2;
                    lastY = y;
                    int hh = size(headerView, 100), fh = size(footerView, 60);
                    // The pull grows linearly at half the finger's travel and stops hard at twice
                    // the header or footer height. SmartRefreshLayout damps the pull more and more
                    // past the height instead of clamping.
                    offset = pullingDown ? Math.max(0, Math.min(offset, 2 * hh)) : Math.min(0, Math.max(offset, -2 * fh));
                    moveSpinner(offset, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    /** The view whose scrolling decides whether a pull starts: the first scrolling view inside the content. */
    private View target() {
        View scrolling = content == null ? null : scrolling(content);
        return scrolling != null ? scrolling : content;
    }

    private static View scrolling(View v) {
        if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) return v;
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View found = scrolling(((ViewGroup) v).getChildAt(n));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- measure, layout, draw ----

    private static int size(View v, int defaultDp) {
        LayoutParams lp = v == null ? null : v.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : SmartUtil.dp2px(defaultDp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        content = headerView = footerView = null;
        header = null;
        footer = null;
        for (int n = 0; n < getChildCount(); n++) {
            View v = getChildAt(n);
            if (v instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) v;
                headerView = v;
            } else if (v instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) v;
                footerView = v;
            } else if (content == null) {
                content = v;
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        findChildren();
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthSpec, heightSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        w = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec);
        h = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (headerView != null) headerView.measure(exactW, MeasureSpec.makeMeasureSpec(size(headerView, 100), MeasureSpec.EXACTLY));
        if (footerView != null) footerView.measure(exactW, MeasureSpec.makeMeasureSpec(size(footerView, 60), MeasureSpec.EXACTLY));
    }

    /** Children added without layout params fill the layout. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (headerView != null) headerView.layout(0, headerInset - headerView.getMeasuredHeight(), w, headerInset);
        if (footerView != null) footerView.layout(0, h, w, h + footerView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
