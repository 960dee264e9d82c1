/*
 * Wraps a ViewPager2 in a frame and pages it with a Runnable that posts itself again on this view
 * after each turn. start and stop switch the looping flag and the pending post together, and the
 * lifecycle hooks call them. setItemCount must come before setAdapter for the banner to open on
 * the middle page.
 */
package com.lormetia.soda.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.lormetia.soda.banner.adapter.BannerAdapter;
import com.lormetia.soda.banner.listener.PageChangeListener;
import com.lormetia.soda.banner.util.BannerLifecycleObserver;
import com.lormetia.soda.banner.util.BannerLifecycleObserverAdapter;

/**
 * Pages of a BannerAdapter in a ViewPager2, turned to the next page every interval milliseconds
 * while the lifecycle owner is started.
 */
public class Banner extends FrameLayout implements BannerLifecycleObserver {
    private final ViewPager2 viewPager2;
    private BannerAdapter<?, ?> adapter;
    /**
     * Delay between page turns, in milliseconds; the task reads it each time it posts itself
     * again.
     */
    private long interval = 3000;
    /**
     * Zero means the banner opens on the first page.
     */
    private int itemCount;
    /**
     * Set by start and cleared by stop; the task posts itself again only while this is true.
     */
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to turn. The task ends without posting itself
            // again, and only another start resumes it.
            if (!looping || adapter == null || adapter.getItemCount() <= 1) return;
            // Wraps from the last page to the first: with 5 pages, page 4 goes to (4 + 1) % 5 = 0,
            // with animation.
            viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % adapter.getItemCount(), true);
            postDelayed(this, interval);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        // The pager fills the frame and is the only child added here.
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public BannerAdapter<?, ?> getAdapter() {
        return adapter;
    }

    public void setAdapter(BannerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        viewPager2.setAdapter(adapter);
        // Example: setItemCount(1000) before this call opens the banner on page 500 without
        // animation. An item count set afterwards has no effect until the adapter is set again.
        if (itemCount > 0) viewPager2.setCurrentItem(itemCount / 2, false);
    }

    /** Pages to start in the middle of, so that the banner can be swiped both ways. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // A post already pending keeps its old delay; the new value applies from the next one.
        this.interval = interval;
    }

    public void addPageChangeListener(final PageChangeListener listener) {
        // Each call registers one more callback that forwards the three pager events; none are
        // removed here.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Each call adds one more observer, so it should be called once per owner.
        owner.getLifecycle().addObserver(new BannerLifecycleObserverAdapter(owner, this));
    }

    public void start() {
        looping = true;
        // Dropping any pending run first keeps repeated starts from stacking up several loops.
        removeCallbacks(loopTask);
        // The first turn waits a full interval.
        postDelayed(loopTask, interval);
    }

    public void stop() {
        looping = false;
        removeCallbacks(loopTask);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        start();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Stops here as well, so no turn stays posted once the owner is destroyed.
        stop();
    }
}
