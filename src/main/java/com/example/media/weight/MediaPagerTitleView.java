/*
 * Pager tab title that inflates a text view and an indicator view and switches the text between
 * bold and normal as a swipe crosses a threshold. The pager navigator calls onEnter and onLeave
 * with the swipe fraction, and the typeface flips once that fraction reaches changePercent. The
 * getContent methods report this view's own bounds in its parent as the content area.
 */
package com.example.media.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class MediaPagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {


    TextView titleView;
    View indicatorView;
    /**
     * Swipe fraction at which the typeface flips.
     */
    private float changePercent = 0.4f;

    public MediaPagerTitleView(@NonNull Context context) {
        this(context,null);
    }

    public MediaPagerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.pagerTitleView, this);
        titleView = findViewById(MediaIds.titleText);
        indicatorView = findViewById(MediaIds.indicator);
        // The indicator starts hidden, and only setIndicatorVisibility changes it.
        indicatorView.setVisibility(View.INVISIBLE);

    }

    /**
     * Skips setTypeface when the view already holds the shared bold default instance, compared by
     * reference.
     */
    private void setBoldTypeface() {
        if (titleView.getTypeface() != Typeface.defaultFromStyle(Typeface.BOLD)) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void setNormalTypeface() {
        if (titleView.getTypeface() != Typeface.defaultFromStyle(Typeface.NORMAL)) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Selection itself changes nothing; styling comes only from onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Example at the default 0.4: a tab that is 50% entered turns bold, while one that is 30%
        // entered stays normal.
        if (enterPercent >= changePercent) {
            setBoldTypeface();
        } else {
            setNormalTypeface();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirrors onEnter: at 0.4, a tab that is 50% gone turns normal, while one that is 30% gone
        // stays bold.
        if (leavePercent >= changePercent) {
            setNormalTypeface();
        } else {
            setBoldTypeface();
        }
    }


    public float getChangePercent() {
        return changePercent;
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }


    public void setIndicatorVisibility(int visibility) {
        indicatorView.setVisibility(visibility);
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    /**
     * Changes only the bottom padding of the wrap view and keeps its other three sides.
     */
    public void setPaddingBottom(int value) {
        View tvWrap = findViewById(MediaIds.titleWrap);
        tvWrap.setPadding(tvWrap.getPaddingLeft(), tvWrap.getPaddingTop(), tvWrap.getPaddingRight(), value);
    }

    public void setTextSize(float value) {
        titleView.setTextSize(value);
    }

    public void setTextTv(String value) {
        titleView.setText(value);
    }

}
