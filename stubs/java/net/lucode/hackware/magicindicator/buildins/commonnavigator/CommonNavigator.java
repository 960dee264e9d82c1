// Stand-in for MagicIndicator (not served by Maven Central): CommonNavigator, a row of the adapter's titles over its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * In adjust mode the titles share the width by weight; otherwise they keep their own width and scroll sideways.
 * Titles and indicator are rebuilt whenever the adapter or the mode is set.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int current, scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // Only this setter and setAdjustMode rebuild the titles; the real navigator also registers
        // with the adapter and rebuilds when the adapter reports a data change, which this stub
        // never listens for.
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        if (adapter == null) return;
        Context context = getContext();
        FrameLayout holder = new FrameLayout(context);
        LinearLayout row = new LinearLayout(context);
        for (int n = 0; n < adapter.getCount(); n++) {
            View title = (View) adapter.getTitleView(context, n);
            row.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, n))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titles.add(title);
        }
        IPagerIndicator ind = adapter.getIndicator(context);
        if (ind instanceof View) {
            indicator = ind;
            holder.addView((View) ind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(current, Math.max(titles.size() - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            indicator.onPositionDataProvide(titles);
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) indicator.onPageScrolled(current, 0f, 0);
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) titles.get(index);
    }

    public void onPageSelected(int position) {
        current = position;
        int count = titles.size();
        for (int n = 0; n < count; n++) {
            if (n == position) title(n).onSelected(n, count);
            else title(n).onDeselected(n, count);
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position >= 0 && position < count) {
            View v = titles.get(position);
            scrollView.smoothScrollTo(v.getLeft() - (scrollView.getWidth() - v.getWidth()) / 2, 0);
        }
    }

    /** The title at position leaves and the next one enters by positionOffset; the others are left entirely. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        boolean leftToRight = position + positionOffset >= lastPosition;
        lastPosition = position + positionOffset;
        for (int n = 0; n < count; n++) {
            if (n == position) title(n).onLeave(n, count, positionOffset, leftToRight);
            else if (n == position + 1) title(n).onEnter(n, count, positionOffset, leftToRight);
            else title(n).onLeave(n, count, 1f, leftToRight);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
