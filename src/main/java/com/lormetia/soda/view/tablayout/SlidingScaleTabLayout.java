/*
 * Builds one tab per title inside a horizontal LinearLayout that scrolls sideways. Each tab is a
 * FrameLayout whose child 0 is the title TextView and child 1 a hidden ImageView; the title and
 * image getters rely on that order. notifyDataSetChanged rebuilds every tab from the titles, or
 * from the pager's adapter when no titles are given, and marks the pager's current page. As the
 * pager's listener, the layout restyles the titles on onPageSelected; a tap first sets the pager's
 * page and then tells the listener.
 */
package com.lormetia.soda.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 标签栏：每个标题一格（文字和一张默认隐藏的图），点按切到对应页，翻页时选中的标题加粗变深。
 */
public class SlidingScaleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Never null, because setTitle turns null into an empty array.
     */
    private String[] titles = new String[0];
    private OnTabSelectListener listener;
    private int selectedColor = Color.BLACK;
    private int unselectedColor = Color.GRAY;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // The tab row is measured at least as wide as the view.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String[] titles) {
        this.titles = titles != null ? titles : new String[0];
        // Every call drops the old tab views and builds new ones, so views taken from getTitleView
        // or getImageView earlier are no longer on screen.
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first keeps a second call with the same pager from registering the listener
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        // Counts the tab views that were built, which can differ from titles.length when titles
        // are empty and the adapter gave the count.
        return tabsContainer.getChildCount();
    }

    @Nullable
    public TextView getTitleView(int position) {
        View tab = tabsContainer.getChildAt(position);
        // Follows the child order set in notifyDataSetChanged; a position out of range gives null
        // rather than an exception.
        return tab == null ? null : (TextView) ((FrameLayout) tab).getChildAt(0);
    }

    @Nullable
    public ImageView getImageView(int position) {
        View tab = tabsContainer.getChildAt(position);
        return tab == null ? null : (ImageView) ((FrameLayout) tab).getChildAt(1);
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = titles.length;
        // Titles win when there is at least one; only an empty array falls back to the adapter's
        // page count.
        if (count == 0 && viewPager != null && viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }
        // Each tab gets 12 dp of padding on each side, which is 24 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // Copied into a final local so the click listener can use it.
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setPadding(pad, 0, pad, 0);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            // Reaching the else branch means titles is empty, so count came from the adapter and
            // viewPager is set. A null page title leaves the tab blank.
            if (i < titles.length) {
                title.setText(titles[i]);
            } else if (viewPager.getAdapter().getPageTitle(i) != null) {
                title.setText(viewPager.getAdapter().getPageTitle(i));
            }
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ImageView image = new ImageView(getContext());
            // Callers can show the image through getImageView; it is centred over the text.
            image.setVisibility(View.GONE);
            tab.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager moves first, which can call onPageSelected and restyle the titles,
                    // and then the listener gets the position.
                    if (viewPager != null) viewPager.setCurrentItem(position);
                    if (listener != null) listener.onTabSelected(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Without a pager the first tab is marked.
        updateSelection(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void updateSelection(int selected) {
        // A position outside the tabs leaves every title unselected.
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title == null) continue;
            title.setTextColor(i == selected ? selectedColor : unselectedColor);
            title.setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
