// Stand-in for MagicIndicator (not served by Maven Central): WrapPagerIndicator, a filled rounded box behind the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

/** The box wraps the title's content with the paddings, has fully round ends and slides as the pager scrolls. */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private int verticalPadding, horizontalPadding, fillColor;
    private List<View> titles = Collections.emptyList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        verticalPadding = (int) (6 * density);
        horizontalPadding = (int) (10 * density);
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** left, top, right, bottom of the title's content */
    private static float[] content(View v) {
        if (v instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
            return new float[]{m.getContentLeft(), m.getContentTop(), m.getContentRight(), m.getContentBottom()};
        }
        return new float[]{v.getLeft(), v.getTop(), v.getRight(), v.getBottom()};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) return;
        // Past the last title this clamps to that title; MagicIndicator extrapolates a position
        // beyond it.
        float[] from = content(titles.get(Math.min(position, titles.size() - 1)));
        float[] to = content(titles.get(Math.min(position + 1, titles.size() - 1)));
        box.left = from[0] + (to[0] - from[0]) * positionOffset - horizontalPadding;
        // Top and bottom blend between titles here; MagicIndicator keeps the current title's top
        // and bottom and runs left and right through interpolators.
        box.top = from[1] + (to[1] - from[1]) * positionOffset - verticalPadding;
        box.right = from[2] + (to[2] - from[2]) * positionOffset + horizontalPadding;
        box.bottom = from[3] + (to[3] - from[3]) * positionOffset + verticalPadding;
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
        paint.setColor(fillColor);
        // Always half the height; in MagicIndicator setRoundRadius can fix it.
        float radius = box.height() / 2;
        canvas.drawRoundRect(box, radius, radius, paint);
    }
}
