// Stand-in for MagicIndicator (not served by Maven Central): BadgePagerTitleView, reduced to the wrapper around an inner title that the app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Passes every call to the inner title; its content is the inner title's content. */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    /**
     * No badge view here; MagicIndicator's class also holds a badge and, with autoCancelBadge,
     * drops it on select.
     */
    private IPagerTitleView inner;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return inner;
    }

    /** The inner title must be a View; it fills this one. */
    public void setInnerPagerTitleView(IPagerTitleView inner) {
        if (this.inner == inner) return;
        if (this.inner != null) removeView((View) this.inner);
        this.inner = inner;
        // An inner title that is not a View throws ClassCastException here; MagicIndicator's class
        // adds it only when it is a View.
        if (inner != null) addView((View) inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) inner.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (inner != null) inner.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) inner.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (inner != null) inner.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public int getContentLeft() {
        return inner instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) inner).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return inner instanceof IMeasurablePagerTitleView ? getTop() + ((IMeasurablePagerTitleView) inner).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return inner instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) inner).getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return inner instanceof IMeasurablePagerTitleView ? getTop() + ((IMeasurablePagerTitleView) inner).getContentBottom() : getBottom();
    }
}
