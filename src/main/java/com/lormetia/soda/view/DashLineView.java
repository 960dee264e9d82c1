/*
 * Draws one straight dashed line, either horizontally along the top edge or vertically along the
 * left edge, depending on orientation. Colour, dash length and gap come from XML attributes at
 * inflation. The setters rebuild the paint and request a redraw. After the first layout pass, the
 * stroke width becomes the view's measured thickness across the line.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lormetia.soda.R;

/**
 * @function 虚线
 */
public class DashLineView extends View {
    private Paint paint = new Paint();
    private int orientation = 0; // 方向 0为水平，1为垂直
    private Path path = new Path();
    private int lineColor;
    private int lineSpace;
    private int blankSpace;
    private Context context;

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The intervals alternate drawn length and gap in pixels, so the default 5dp and 5dp give
        // equal dashes and gaps.
        paint.setPathEffect(new DashPathEffect(new float[] {lineSpace, blankSpace}, 0));
        // 测量完成后，线宽取与方向垂直的尺寸
        post(new Runnable() {
            @Override
            public void run() {
                // The stroke width is set only here, once, so a later change in the view's size
                // leaves it as measured at that time.
                if (orientation == 0) {
                    paint.setStrokeWidth(getMeasuredHeight());
                } else {
                    paint.setStrokeWidth(getMeasuredWidth());
                }
            }
        });
    }

    private void initAttributes(AttributeSet attributes) {
        // With no attribute set, every field keeps its zero default, including the colour and both
        // dash intervals.
        if (attributes == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.DashLineView);
        orientation = typedArray.getInteger(3, 0);
        // 方向默认水平
        lineColor = typedArray.getInteger(1, Color.WHITE);
        // 默认颜色
        lineSpace = typedArray.getDimensionPixelOffset(2, dpToPx(5));
        // 默认间隔5dp
        blankSpace = typedArray.getDimensionPixelOffset(0, dpToPx(5));
        // 默认间隔5dp
    }

    /**
     * The float result is truncated: 5dp at density 1.5 is 7.5 and becomes 7 pixels.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw so that it follows the current width or height.
        path.reset();
        path.moveTo(0, 0);
        if (orientation == 0) {
            path.lineTo(getWidth(), 0);
        } else {
            path.lineTo(0, getHeight());
        }
        canvas.drawPath(path, paint);
    }

    public void setBlankSpace(int blankSpace) {
        this.blankSpace = blankSpace;
        // A new DashPathEffect is built because its intervals are fixed when it is created.
        // postInvalidate lets this setter be called off the UI thread.
        paint.setPathEffect(new DashPathEffect(new float[] {lineSpace, blankSpace}, 0));
        postInvalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
        postInvalidate();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        paint.setPathEffect(new DashPathEffect(new float[] {lineSpace, blankSpace}, 0));
        postInvalidate();
    }
}
