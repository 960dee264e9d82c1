package com.lormetia.soda.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码指示：每页一个圆点，当前页画成一段短横；跟随翻页的滑动进度在两页之间过渡。
 * 由宿主把 ViewPager 的三个翻页回调转给它。
 */
public class DashPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int pointCount;
    private int pointColor = 0x66FFFFFF;
    private int pointSelectColor = Color.WHITE;
    private int selected;
    private float offset;

    public DashPointView(Context context) {
        this(context, null);
    }

    public DashPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int color) {
        pointColor = color;
        invalidate();
    }

    public int getPointSelectColor() {
        return pointSelectColor;
    }

    public void setPointSelectColor(int color) {
        pointSelectColor = color;
        invalidate();
    }

    public void setPointCount(int count) {
        pointCount = count;
        selected = Math.min(selected, Math.max(count - 1, 0));
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pointCount <= 0) return;
        selected = position % pointCount;
        offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        if (pointCount <= 0) return;
        selected = position % pointCount;
        offset = 0f;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointCount <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float dot = 5 * density;
        float dash = 12 * density;
        float gap = 4 * density;
        float total = (pointCount - 1) * (dot + gap) + dash;
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        int next = (selected + 1) % pointCount;
        for (int i = 0; i < pointCount; i++) {
            float w = dot;
            if (i == selected) w = dot + (dash - dot) * (1 - offset);
            else if (i == next && offset > 0) w = dot + (dash - dot) * offset;
            paint.setColor(i == selected ? pointSelectColor : pointColor);
            rect.set(x, cy - dot / 2, x + w, cy + dot / 2);
            canvas.drawRoundRect(rect, dot / 2, dot / 2, paint);
            x += w + gap;
        }
    }
}
