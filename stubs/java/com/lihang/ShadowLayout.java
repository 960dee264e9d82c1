// Stand-in for ShadowLayout (not served by Maven Central): a FrameLayout that draws a soft shadow in a margin around its children.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The shadow limit is both the blur radius of the shadow and the padding kept free for it on every
 * side; the card under the children is white with the shadow around it.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private final int shadowColor = 0x2a000000;
    private float shadowLimit;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike ShadowLayout, this stub reads no hl_ attributes from attrs. A shadow colour,
        // corner radius, offset or limit set in XML therefore has no effect.
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Shadow layers on shapes are drawn by the GPU only from API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        paint.setColor(Color.WHITE);
        setShadowLimit(Math.round(5 * context.getResources().getDisplayMetrics().density));
    }

    public float getShadowLimit() {
        return shadowLimit;
    }

    /** Sets the shadow's size in pixels and the padding that makes room for it. */
    public void setShadowLimit(int limit) {
        shadowLimit = Math.max(0, limit);
        int padding = (int) shadowLimit;
        setPadding(padding, padding, padding, padding);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowLimit > 0) {
            card.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
            paint.setShadowLayer(shadowLimit, 0, 0, shadowColor);
            canvas.drawRect(card, paint);
        }
        super.dispatchDraw(canvas);
    }
}
