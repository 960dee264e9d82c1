// Stand-in for MagicIndicator (not served by Maven Central): LinePagerIndicator, a line under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/**
 * The line sits at the bottom and slides between titles as the pager scrolls. Its width is the whole title
 * (MODE_MATCH_EDGE), the title's content (MODE_WRAP_CONTENT) or lineWidth centred on the title (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth;
    private int[] colors = {Color.WHITE};
    private List<View> titles = Collections.emptyList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Page n uses colors[n % colors.length]. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    private float left(View v) {
        if (mode == MODE_EXACTLY) return v.getLeft() + (v.getWidth() - lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT && v instanceof IMeasurablePagerTitleView) return ((IMeasurablePagerTitleView) v).getContentLeft();
        return v.getLeft();
    }

    private float right(View v) {
        if (mode == MODE_EXACTLY) return v.getLeft() + (v.getWidth() + lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT && v instanceof IMeasurablePagerTitleView) return ((IMeasurablePagerTitleView) v).getContentRight();
        return v.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) return;
        // Past the last title this clamps to that title; MagicIndicator extrapolates a position
        // beyond it.
        View from = titles.get(Math.min(position, titles.size() - 1));
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        // Linear in positionOffset; MagicIndicator passes the offset through start and end
        // interpolators first.
        line.left = left(from) + (left(to) - left(from)) * positionOffset;
        line.right = right(from) + (right(to) - right(from)) * positionOffset;
        line.top = getHeight() - lineHeight;
        line.bottom = getHeight();
        // The colour jumps per page; MagicIndicator blends colors[position] into colors[position +
        // 1] by positionOffset.
        if (colors.length > 0) paint.setColor(colors[Math.max(position, 0) % colors.length]);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        this.titles = titles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Square ends; MagicIndicator draws a round rect with its roundRadius.
        if (lineHeight > 0) canvas.drawRect(line, paint);
    }
}
