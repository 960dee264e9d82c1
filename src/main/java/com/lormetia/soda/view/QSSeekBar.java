/*
 * Draws a horizontal seek bar by hand: a track between the left and right padding, a filled part
 * up to the thumb, and a thumb that is a circle or a drawable. thumbPosition, a pixel offset from
 * trackLeft, drives the drawing. Dragging moves it, maps it to progress and reports to the
 * listener. onMeasure has to run before drawing or setProgress, because it sets the track ends and
 * the centre line they use.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.DensityUtils;

/**
 * 自定义进度条
 */

public class QSSeekBar extends View {

    private int centerY;
    private int trackLeft;
    private int trackRight;
    private int thumbRadius;
    private int thumbRadiusDefault;
    /**
     * This radius also sets the view height, which is twice the radius, and the size of the halo
     * shown while dragging.
     */
    private int thumbRadiusOnDragging;
    //thumb左上角相对于当前进度位置的偏移量
    private int thumbOffsetX = 0;
    private int thumbOffsetY = 0;

    private int progress;
    private int max;
    private int min;
    private int trackStrokeWidth;
    private int dragStrokeWidth;
    private int trackLeftColor;
    private int trackRightColor;
    private int thumbColorOnDragging;
    private Drawable thumbDrawable;
    private Paint paint;

    private boolean dragging = false;
    /**
     * This is the thumb's pixel offset from trackLeft, from 0 to the track length. It starts at 0
     * and changes only in ACTION_MOVE and setProgress.
     */
    private float thumbPosition = 0;

    /**
     * These hold the finger x and thumb offset at ACTION_DOWN. Moves are applied relative to them,
     * so the thumb does not jump to the finger.
     */
    float touchDownX = 0;
    float startPosition = 0;
    private OnSeekBarChangeListener listener;

    public int getProgressDefault() {
        return progress;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return max;
    }

    public int getProgressMin() {
        return min;
    }

    public int getTrackLeftColor() {
        return trackLeftColor;
    }

    public int getTrackRightColor() {
        return trackRightColor;
    }

    public int getThumbColorOnDragging() {
        return thumbColorOnDragging;
    }

    public int getThumbRadiusOnDragging() {
        return thumbRadiusOnDragging;
    }

    public int getThumbRadiusDefault() {
        return thumbRadiusDefault;
    }

    public QSSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QSSeekBar, defStyleAttr, 0);
        max = a.getInt(3, 100);
        min = a.getInt(4, 0);
        progress = a.getInt(0, min);
        trackStrokeWidth = a.getDimensionPixelSize(2, DensityUtils.dpToPx(context, 2.f));
        dragStrokeWidth = a.getDimensionPixelSize(1, DensityUtils.dpToPx(context, 6.f));
        trackLeftColor = a.getColor(12, Color.parseColor("#FF5693"));
        trackRightColor = a.getColor(13, context.getResources().getColor(R.color.paletteWhite12));
        thumbDrawable = a.getDrawable(5);
        // The defaults build on each other: the normal radius adds dpToPx of 2 to the track stroke
        // width, and the dragging radius adds dpToPx of 33 to that.
        thumbRadiusDefault = a.getDimensionPixelSize(10, DensityUtils.dpToPx(context, 2.f) + trackStrokeWidth);
        thumbRadiusOnDragging = a.getDimensionPixelSize(11, DensityUtils.dpToPx(context, 33.f) + thumbRadiusDefault);
        thumbOffsetX = a.getDimensionPixelSize(8, 0);
        thumbOffsetY = a.getDimensionPixelSize(9, 0);
        a.recycle();
        thumbRadius = thumbRadiusDefault;

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: first the unfilled track, then the filled part over its left end,
        // then the thumb on top.
        drawTrack(canvas, (int)thumbPosition);
        drawProgress(canvas, (int)thumbPosition);
        drawThumb(canvas, (int)thumbPosition);
    }

    private void drawTrack(Canvas canvas, int thumbPosition) {
        paint.setColor(trackRightColor);
        paint.setStrokeWidth(trackStrokeWidth);
        // Only the part to the right of the thumb is drawn in the track colour.
        canvas.drawLine(trackLeft + thumbPosition, centerY, trackRight, centerY, paint);
    }

    private void drawProgress(Canvas canvas, int thumbPosition) {
        paint.setColor(trackLeftColor);
        if (dragging) {
            paint.setStrokeWidth(dragStrokeWidth);
        } else {
            paint.setStrokeWidth(trackStrokeWidth);
        }
        canvas.drawLine(trackLeft, centerY, trackLeft + thumbPosition, centerY, paint);

    }

    private void drawThumb(Canvas canvas, int thumbPosition) {
        if (dragging) {
            paint.setColor(trackLeftColor);
            // setColor also sets the alpha, so alpha 51 (about 20%) is applied after it for the
            // halo. It is reset to 255 before the thumb itself is drawn.
            paint.setAlpha(51);
            canvas.drawCircle(trackLeft + thumbPosition, centerY, thumbRadiusOnDragging, paint);
        }
        paint.setAlpha(255);
        if (thumbDrawable == null) {
            paint.setColor(trackLeftColor);
            canvas.drawCircle(trackLeft + thumbPosition, centerY, thumbRadius, paint);
        } else {
            // The drawable's top-left corner sits at the thumb point plus the offsets. ACTION_DOWN
            // also uses these bounds to decide whether a press hits the thumb.
            thumbDrawable.setBounds(
                    trackLeft + thumbPosition + thumbOffsetX,
                    centerY + thumbOffsetY,
                    trackLeft + thumbPosition + thumbOffsetX + thumbDrawable.getIntrinsicWidth(),
                    centerY + thumbOffsetY + thumbDrawable.getIntrinsicHeight()
            );
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = DensityUtils.dpToPx(getContext(), 180.f);
        // The height ignores the height spec and is twice the dragging radius.
        int defaultHeight = thumbRadiusOnDragging * 2;
        setMeasuredDimension(
                resolveSize(defaultWidth, widthMeasureSpec),
                defaultHeight);
        trackLeft = getPaddingLeft();
        trackRight = getMeasuredWidth() - getPaddingRight();
        centerY = getPaddingTop() + thumbRadiusOnDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                startPosition = thumbPosition;
                if (thumbDrawable != null) {
                    int thumbLeft = thumbDrawable.getBounds().left;
                    int thumbRight = thumbDrawable.getBounds().right;
                    // 按下位置不在thumb附近则不处理
                    if (event.getX() < thumbLeft - thumbRadiusOnDragging || event.getX() > thumbRight + thumbRadiusOnDragging) {
                        return false;
                    }
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offset = event.getX() - touchDownX;
                thumbPosition = startPosition + offset;
                thumbPosition = Math.max(thumbPosition, 0);
                // This clamps the thumb to the track: on a 300 px track, a move to -20 gives 0 and
                // a move to 350 gives 300.
                thumbPosition = Math.min(thumbPosition, trackRight - trackLeft);
                // This stops a scrolling parent from taking over the gesture while the thumb is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                progress = positionToProgress(thumbPosition);
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            // There is no break, so UP and CANCEL fall through into default, which clears
            // dragging.
            case MotionEvent.ACTION_CANCEL: {
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
            }
            // 其余事件同样结束拖动状态
            default: {
                dragging = false;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Progress is the position as a fraction of the track, times max, then clamped. On a 300 px
     * track with max 100, position 150 gives 50. With min 10, position 15 gives 5 and is raised to
     * 10.
     */
    private int positionToProgress(float position) {
        //此处必须转成float类型再转回int
        int xxx = (int)((position / (trackRight-trackLeft))*max);
        return Math.min(Math.max(xxx, min), max);
    }

    /**监听*/
    public interface OnSeekBarChangeListener {
        void onProgressChanged(QSSeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(QSSeekBar seekBar);
        void onStopTrackingTouch(QSSeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // This maps progress back to pixels without clamping and without calling the listener:
        // progress 25 of 100 on a 400 px track puts the thumb at 100. Before onMeasure, both track
        // ends are 0, so the thumb stays at 0.
        thumbPosition = progress / (float)max * (trackRight - trackLeft);
        postInvalidate();
    }
}
