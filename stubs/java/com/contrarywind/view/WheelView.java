// Stand-in for Android-PickerView's WheelView (not served by Maven Central): a vertical wheel of items that scrolls, flings and snaps to one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/**
 * The selected item sits in the middle between two divider lines. Text size is in dp. Cyclic wheels wrap around
 * from the last item to the first.
 */
public class WheelView extends View {
    /** Told the index the wheel settled on after the user moved it. */
    public interface OnItemSelectedListener {
        /**
         * The wheel keeps a fractional position measured in items, and the selected item is that
         * position rounded. On a cyclic wheel the rounded value wraps around with floorMod, and on
         * any other wheel it is clamped to the range. A drag moves the position by pixels divided
         * by the item height. On release, the Scroller either flings or eases for 200 ms to a
         * whole item, working in pixels. computeScroll turns the scroller's pixels back into a
         * position. When the scroll ends, it snaps the position to the current item and calls the
         * listener once, so setCurrentItem and setAdapter never call it.
         */
        void onItemSelected(int index);
    }

    private ArrayWheelAdapter<?> adapter;
    private float position; // in items; the selected item is the nearest whole one
    private int colorCenter = 0xff2a2a2a, colorOut = 0xffa8a8a8, visibleCount = 7;
    private float lineSpacing = 1.6f, lastY;
    private boolean cyclic = true, alphaGradient;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocity;
    private final int minFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20f);
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) return 0;
        int i = Math.round(position);
        return cyclic ? Math.floorMod(i, count) : Math.max(0, Math.min(i, count - 1));
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        position = index;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float dp) {
        paint.setTextSize(dp * getResources().getDisplayMetrics().density);
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        colorOut = color;
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        position = getCurrentItem();
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    /** Made odd, so one item is in the middle. */
    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1f, (fm.descent - fm.ascent) * lineSpacing);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight(), centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int first = (int) Math.floor(position) - visibleCount / 2 - 1;
        for (int i = first; i <= first + visibleCount + 2 && count > 0; i++) {
            if (!cyclic && (i < 0 || i >= count)) continue;
            float y = centerY + (i - position) * itemHeight, distance = Math.abs(y - centerY);
            int color = distance < itemHeight / 2 ? colorCenter : colorOut;
            if (alphaGradient) {
                float fade = Math.max(0f, 1f - distance / centerY);
                color = (color & 0x00ffffff) | ((int) ((color >>> 24) * fade) << 24);
            }
            paint.setColor(color);
            canvas.drawText(String.valueOf(adapter.getItem(Math.floorMod(i, count))), getWidth() / 2f,
                    y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(0xffd5d5d5);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = count();
        if (count == 0) return false;
        float itemHeight = itemHeight();
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position += (lastY - ev.getY()) / itemHeight;
                if (!cyclic) position = Math.max(0, Math.min(position, count - 1));
                lastY = ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float vy = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                int from = Math.round(position * itemHeight), to;
                if (Math.abs(vy) > minFling) {
                    int limit = cyclic ? Integer.MAX_VALUE / 4 : Math.round((count - 1) * itemHeight);
                    scroller.fling(0, from, 0, (int) -vy, 0, 0, cyclic ? -limit : 0, limit);
                    to = Math.round(Math.round(scroller.getFinalY() / itemHeight) * itemHeight);
                    scroller.setFinalY(to);
                } else {
                    to = Math.round(Math.round(position) * itemHeight);
                    scroller.startScroll(0, from, 0, to - from, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        position = scroller.getCurrY() / itemHeight();
        if (scroller.isFinished()) {
            position = getCurrentItem();
            if (listener != null) listener.onItemSelected(getCurrentItem());
        }
        invalidate();
    }
}
