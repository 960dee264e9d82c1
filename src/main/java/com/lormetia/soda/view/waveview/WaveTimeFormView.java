/*
 * Keeps one position in milliseconds and draws bars around it, one bar per second spaced 5 dp
 * apart, scrolled so the position falls on the centre line. Playback calls setPosition, which is
 * ignored while a finger is down so it cannot fight a drag. seekTo moves the position and reports
 * it with fromSeekBar true, while a drag moves it and reports with false. Every move goes through
 * clamp, which keeps the position between 0 and blockCount seconds.
 */
package com.lormetia.soda.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放波形时间轴：每秒一根竖条，当前位置固定在正中；允许拖动时左右拖动即改变位置（毫秒），
 * 松手时报告 onSeekEnd。加载中整条变淡。
 */
public class WaveTimeFormView extends View {

    public interface PositionListener {
        void onSeekStart();

        void onSeekEnd();

        void onPositionChanged(long position, boolean fromSeekBar);
    }

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PositionListener callback;
    private int blockCount;
    /**
     * Milliseconds, always kept within clamp's range.
     */
    private long position;
    private boolean seekEnabled = true;
    private boolean loading;
    private float lastX;
    /**
     * True from ACTION_DOWN until UP or CANCEL; setPosition is blocked meanwhile.
     */
    private boolean dragging;

    public WaveTimeFormView(Context context) {
        this(context, null);
    }

    public WaveTimeFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTimeFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playedPaint.setColor(Color.WHITE);
        restPaint.setColor(0x66FFFFFF);
        centerPaint.setColor(0xFFFF5A5F);
        // The centre line is 2 dp wide.
        centerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    /** One bar per second of the audio. */
    public void setBlockCount(int blockCount) {
        // A negative count becomes 0, which also turns touches off and removes clamp's upper
        // bound.
        this.blockCount = Math.max(0, blockCount);
        invalidate();
    }

    public long getPosition() {
        return position;
    }

    /** Moves to [position] ms without telling the listener (playback progress). */
    public void setPosition(long position) {
        if (dragging) return;
        this.position = clamp(position);
        invalidate();
    }

    public void seekTo(long position) {
        seekTo(position, true);
    }

    /** Moves to [position] ms; [notify] reports it as a seek-bar change. */
    public void seekTo(long position, boolean notify) {
        this.position = clamp(position);
        invalidate();
        // Reports with fromSeekBar true, whereas a drag reports false.
        if (notify && callback != null) {
            callback.onPositionChanged(this.position, true);
        }
    }

    /** Whether dragging the wave seeks. */
    public void setSeek(boolean enabled) {
        this.seekEnabled = enabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    private long clamp(long value) {
        // With 90 bars the end is 90 000 ms; with none, only the lower bound of 0 applies.
        long max = blockCount * 1000L;
        if (value < 0) return 0;
        return max > 0 ? Math.min(value, max) : value;
    }

    private float step() {
        // Pixels per second of audio: 5 dp, which is 10 px at density 2.
        return 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float step = step();
        float barWidth = step * 0.6f;
        float seconds = position / 1000f;
        // Only bars that can fall inside the view are drawn, plus one on each side. A width of
        // 400, a step of 10 and a position of 30 500 ms give bars 9 to 50.
        int first = Math.max(0, (int) (seconds - center / step) - 1);
        int last = Math.min(blockCount, (int) (seconds + center / step) + 1);
        // Loading fades the played bars from 255 to 80 and the rest from 102, the alpha of their
        // starting colour, to 40.
        int alpha = loading ? 80 : 255;
        playedPaint.setAlpha(alpha);
        restPaint.setAlpha(loading ? 40 : 102);
        for (int i = first; i < last; i++) {
            // Bar i starts at i seconds: in that example bar 30 starts at 195 px and straddles the
            // centre line at 200.
            float x = center + (i - seconds) * step;
            // Each bar's height is fixed by its index, not taken from the audio, so it keeps its
            // height while scrolling. Heights range from a quarter to about 85% of the view
            // height.
            int hash = (i * 7919) % 100;
            float h = getHeight() * (0.25f + 0.6f * hash / 100f);
            float top = (getHeight() - h) / 2f;
            // A bar counts as played once its start is behind the position.
            canvas.drawRect(x, top, x + barWidth, top + h, i < seconds ? playedPaint : restPaint);
        }
        canvas.drawLine(center, 0, center, getHeight(), centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the gesture when seeking is off or there are no
        // bars.
        if (!seekEnabled || blockCount == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (callback != null) callback.onSeekStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging right moves back in time: at 10 px per second, a 25 px move subtracts 2
                // 500 ms. lastX advances on every event, so each move adds only its own distance.
                position = clamp(position - (long) (dx / step() * 1000));
                invalidate();
                if (callback != null) callback.onPositionChanged(position, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callback != null) callback.onSeekEnd();
                return true;
            default:
                return true;
        }
    }
}
