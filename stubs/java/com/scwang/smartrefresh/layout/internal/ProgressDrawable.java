// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): internal.ProgressDrawable.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

/** A three-quarter ring that turns while started. */
public class ProgressDrawable extends PaintDrawable implements Animatable {
    private final RectF oval = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float angle;

    public ProgressDrawable() {
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(va -> {
            angle = (float) va.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.max(1f, Math.min(getBounds().width(), getBounds().height()) / 8f);
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        oval.inset(stroke / 2, stroke / 2);
        // Here the drawable is a turning arc, while the library's progress drawable draws a ring
        // of short strokes that turns.
        canvas.drawArc(oval, angle, 270f, false, paint);
    }

    @Override
    public void start() {
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
