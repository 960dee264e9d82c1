/*
 * Draws a faint full ring and, over it, an arc whose sweep is the progress share of 360 degrees.
 * Every setter invalidates, so the next onDraw reads the new value. Both paints get one stroke
 * width, set only in the constructor. Because the drawing rectangle follows the view's bounds, a
 * view that is not square draws an ellipse.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度（0..100），从 12 点方向顺时针画出。
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 2dp stroke converted to pixels, so the ring looks the same on every screen density.
        float width = 2 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        // White at alpha 0x33, a faint track behind the progress arc.
        backPaint.setColor(0x33FFFFFF);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(width);
        // Only the progress arc gets round caps, so its ends are rounded while the full back ring
        // shows no seam.
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    /** Progress in percent, held within 0..100. */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgColor(int color) {
        progPaint.setColor(color);
        invalidate();
    }

    public void setBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half its width keeps the outer edge
        // inside the view instead of clipped.
        float inset = progPaint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A full 360-degree sweep, so its start angle makes no difference.
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // The float multiply keeps fractional degrees: progress 37 sweeps 133.2 degrees and
        // progress 25 sweeps 90, from the top to the right.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progPaint);
    }
}
