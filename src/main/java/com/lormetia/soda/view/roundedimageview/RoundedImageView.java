/*
 * Clips the image view's own drawing to a path rebuilt on every draw. When oval is set the path is
 * the oval inscribed in the view; otherwise it is a rectangle with cornerRadius on every corner.
 * With no radius and no oval the view draws exactly as AppCompatImageView does.
 */
package com.lormetia.soda.view.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lormetia.soda.R;

/**
 * 圆角 / 圆形图片。The picture is clipped to a rounded rectangle of {@code riv_corner_radius},
 * or to the inscribed oval when {@code riv_oval} is set.
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * The path and the rect are reused on every draw instead of being allocated each time.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code passes no attributes, so it starts with square corners and not
        // oval.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
            oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
            // A TypedArray must be handed back once it has been read.
            a.recycle();
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0f && !oval) {
            super.onDraw(canvas);
            return;
        }
        // The clip covers the whole view, padding included, and uses its current size, so a
        // resized view needs no extra update.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // oval takes precedence over cornerRadius when both are set.
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving, then restoring to that count, undoes only this clip, so later drawing on the
        // same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
