/*
 * Draws its bitmap directly through a Matrix instead of the usual drawable drawing, and measures
 * itself as a square no larger than maxSize pixels.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PlayImageView extends AppCompatImageView {
    private int measuredWidth;
    private int maxSize = Integer.MAX_VALUE;
    Matrix matrix = new Matrix();
    private Paint paint;

    /**
     * super.onDraw is not called, so only BitmapDrawable content appears. drawBitmap accepts the
     * null paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //直接用矩阵绘制Bitmap
        if (getDrawable() instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), matrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides resolve 400 against the width spec. An exact width of 300 gives 300 by 300,
        // and an unspecified width gives 400 by 400.
        measuredWidth = resolveSize(400, widthMeasureSpec);
        int measuredHeight = resolveSize(400, widthMeasureSpec);
        setMeasuredDimension(Math.min(measuredWidth, maxSize), Math.min(measuredHeight, maxSize));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    protected PlayImageView() {
        super(null);
    }

    public PlayImageView(Context context) {
        super(context);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
