// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): internal.ArrowDrawable.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/** A downward arrow filling the bounds. */
public class ArrowDrawable extends PaintDrawable {
    private final Path path = new Path();

    public ArrowDrawable() {
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height(), cx = b.exactCenterX();
        paint.setStrokeWidth(Math.max(1f, Math.min(w, h) / 10f));
        path.reset();
        path.moveTo(cx, b.top + h * 0.1f);
        path.lineTo(cx, b.bottom - h * 0.1f);
        path.moveTo(b.left + w * 0.2f, b.bottom - h * 0.4f);
        path.lineTo(cx, b.bottom - h * 0.1f);
        path.lineTo(b.right - w * 0.2f, b.bottom - h * 0.4f);
        canvas.drawPath(path, paint);
    }
}
