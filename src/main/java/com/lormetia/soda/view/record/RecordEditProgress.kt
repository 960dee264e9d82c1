/*
 * Draws a horizontal track with a draggable frame bounded by two handles and a playhead line, and
 * turns touches into a playhead fraction and left/right border fractions reported to a listener.
 * onSizeChanged sets the frame and handle hit rectangles to span the full width, so the view must
 * be laid out before setLeftBorder, setRightBorder or setProgress give meaningful positions.
 * onPointerDown assigns each of up to two pointers a mode (left handle, right handle, playhead or
 * ignored), and onTouchEvent feeds moves into updateHandleByPointer. onDraw then renders
 * everything from the shared handleRect and currentProgress, mapping fractions to x through the
 * width minus two handle widths, offset by one handle width.
 */
package com.lormetia.soda.view.record

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import kotlin.math.max
import kotlin.math.min

class RecordEditProgress(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Playhead position as a fraction of the inner width; drawn at currentProgress * (width - 2 *
     * handleWidth) + handleWidth.
     */
    var currentProgress = 0f
    /**
     * Progress at the moment a tap animation starts; the animator interpolates from this toward
     * the tapped position.
     */
    var oldProgress = 0f
    var progressChangeListener: ProgressChangeListener? = null

    /**
     * Tapped x that the running animator eases toward, set in onPointerDown.
     */
    var currentProgressX = 0f
    var linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var currentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var backgroupPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var smallPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var handleWidth = 0f
    var lineWidth = 0f
    var lineHeight = 0f
    var lineSpacing = 0f
    var handleRound = 0f
    var topPadding = 0f
    var handleFrame = 0f
    var currentPadding = 0f
    var smallHandleWidth = 0f
    var smallHandleHeight = 0f
    var currentLineWidth = 0f

    /**
     * Frame between the borders; the left border fraction reads back as left / innerWidth and the
     * right as (right - 2 * handleWidth) / innerWidth.
     */
    var handleRect = RectF()
    /**
     * Hit area for the left handle, 2 * handleWidth wide and centred on handleRect.left once a
     * border has been moved.
     */
    var handleLeftRect = RectF()
    var handleRightRect = RectF()

    /**
     * Per-slot arrays indexed 0 and 1 hold the down position, touch mode and frame edge at down.
     */
    var currentX = FloatArray(2)
    var currentY = FloatArray(2)
    /**
     * Mode per slot: 0 left handle, 1 right handle, 2 playhead, 3 ignored.
     */
    var touchStyle = IntArray(2)
    /**
     * Slot that drives the playhead, or -1 when none, so only one finger scrubs at a time.
     */
    var touchProgressPointer = -1
    var downHandleX = FloatArray(2)

    /**
     * Lazily created 200 ms animator from 0 to 1 that eases the playhead toward a tapped point.
     */
    val currentProgressAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation -> updateProgressFromAnimator(animation) }
            duration = 200
        }
    }

    init {
        handleWidth = DensityUtils.dpToPx(context, 16f).toFloat()
        lineWidth = DensityUtils.dpToPx(context, 1f).toFloat()
        lineHeight = DensityUtils.dpToPx(context, 19f).toFloat()
        lineSpacing = DensityUtils.dpToPx(context, 3f).toFloat()
        handleRound = DensityUtils.dpToPx(context, 10f).toFloat()
        topPadding = DensityUtils.dpToPx(context, 4f).toFloat()
        handleFrame = DensityUtils.dpToPx(context, 2f).toFloat()
        currentPadding = DensityUtils.dpToPx(context, 3f).toFloat()
        smallHandleWidth = DensityUtils.dpToPx(context, 4f).toFloat()
        smallHandleHeight = DensityUtils.dpToPx(context, 18f).toFloat()
        currentLineWidth = DensityUtils.dpToPx(context, 6f).toFloat()

        linePaint.color = Color.WHITE
        linePaint.strokeWidth = lineWidth
        currentPaint.color = ContextCompat.getColor(context, R.color.main)
        currentPaint.strokeWidth = currentLineWidth
        currentPaint.strokeCap = Paint.Cap.ROUND

        handlePaint.color = ContextCompat.getColor(context, R.color.btn)
        backgroupPaint.color = ContextCompat.getColor(context, R.color.gray33)
        smallPaint.color = ContextCompat.getColor(context, R.color.new_orange)

    }

    private fun updateProgressFromAnimator(animator: ValueAnimator) {
        val effectiveWidth = width - handleWidth * 2
        // Target fraction from the tapped x: with width 332 and handleWidth 16, a tap at 166 gives
        // (166 - 16) / 300 = 0.5, and halfway through with oldProgress 0.1 the playhead sits at
        // 0.3.
        val progress = (currentProgressX - handleWidth) / effectiveWidth
        currentProgress =
            oldProgress + (progress - oldProgress) * animator.animatedFraction

        postInvalidate()
    }

    private fun onPointerDown(event: MotionEvent) {
        val pointerId = event.getPointerId(event.actionIndex)
        // Only two slots exist, so pointer ids above 1 are dropped.
        if (pointerId > 1) {
            return
        }
        currentX[pointerId] = event.getX(pointerId)
        currentY[pointerId] = event.getY(pointerId)
        // 是否在左把手
        if (handleLeftRect.contains(
                event.getX(pointerId),
                event.getY(pointerId)
            )
        ) {
            touchStyle[pointerId] = 0
            downHandleX[pointerId] = handleRect.left
        } else if (handleRightRect.contains(
                event.getX(pointerId),
                event.getY(pointerId)
            )
        ) {
            // 是否在右把手
            touchStyle[pointerId] = 1
            downHandleX[pointerId] = handleRect.right
        } else if (touchProgressPointer < 0) {
            // 没有拖动进度手指
            if (!currentProgressAnimator.isRunning) {
                // Snapshot the start value and clamp the tap into the frame's inner span before
                // easing toward it.
                oldProgress = currentProgress
                currentX[pointerId] = max(currentX[pointerId], handleRect.left + handleWidth)
                currentX[pointerId] = min(currentX[pointerId], handleRect.right - handleWidth)
                currentProgressAnimator.start()
            } else {
                // A tap during a running animation jumps straight to the new point instead of
                // restarting the ease.
                currentProgressAnimator.cancel()
                val effectiveWidth = width - handleWidth * 2
                currentX[pointerId] = max(currentX[pointerId], handleRect.left + handleWidth)
                currentX[pointerId] = min(currentX[pointerId], handleRect.right - handleWidth)
                currentProgress = (currentX[pointerId] - handleWidth) / effectiveWidth
            }
            touchStyle[pointerId] = 2
            touchProgressPointer = event.actionIndex
            currentProgressX = currentX[pointerId]
        } else {
            // 可能在拖动无效区域
            touchStyle[pointerId] = 3
        }
    }

    /**
     * 绘制进度轨道
     */
    private fun drawTrack(canvas: Canvas) {
        val left = 0f
        val top = topPadding
        val right = width.toFloat()
        val bottom = height - topPadding
        canvas.drawRoundRect(left, top, right, bottom, handleRound, handleRound, backgroupPaint)

        // Number of tick gaps that fit in the inner width; the loop is inclusive, so count + 1
        // ticks are drawn starting at x = handleWidth.
        val count = ((width - handleWidth * 2) / (lineWidth + lineSpacing)).toInt()
        for (i in 0..count) {
            var x = handleWidth + i * (lineWidth + lineSpacing)
            val top = (height - lineHeight) / 2
            val bottom = height - top
            canvas.drawLine(x, top, x, bottom, linePaint)
        }
    }

    /**
     * 绘制当前进度线
     */
    private fun drawCurrentLine(canvas: Canvas) {
        val x = currentProgress * (width - 2 * handleWidth) + handleWidth
        val y1 = currentPadding
        val y2 = height - currentPadding
        canvas.drawLine(x, y1, x, y2, currentPaint)
    }

    /**
     * 绘制进度把手
     */
    private fun drawHandles(canvas: Canvas) {
        // The offscreen layer confines DST_IN to the frame: the inner rectangle keeps the frame's
        // pixels at 20% alpha, so the middle turns translucent while the handle strips and the
        // handleFrame-thick top and bottom edges stay opaque.
        val cx = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        handlePaint.alpha = 255
        canvas.drawRoundRect(handleRect, handleRound, handleRound, handlePaint)
        handlePaint.alpha = (255 * 0.2f).toInt()
        handlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawRect(
            handleRect.left + handleWidth,
            handleRect.top + handleFrame,
            handleRect.right - handleWidth,
            handleRect.bottom - handleFrame,
            handlePaint
        )
        canvas.restoreToCount(cx)
        // Clear the transfer mode so later draws with this paint are not masked.
        handlePaint.setXfermode(null)

        // Grips are centred horizontally within each handleWidth strip and vertically in the view.
        val leftX = handleRect.left + (handleWidth - smallHandleWidth) / 2
        val leftY = (height - smallHandleHeight) / 2
        canvas.drawRoundRect(
            leftX,
            leftY,
            leftX + smallHandleWidth,
            height - leftY,
            smallHandleWidth,
            smallHandleWidth,
            smallPaint
        )
        val rightX = handleRect.right - smallHandleWidth - (handleWidth - smallHandleWidth) / 2
        val rightY = (height - smallHandleHeight) / 2
        canvas.drawRoundRect(
            rightX,
            rightY,
            rightX + smallHandleWidth,
            height - rightY,
            smallHandleWidth,
            smallHandleWidth,
            smallPaint
        )
    }

    private fun updateHandleByPointer(event: MotionEvent, pointerIndex: Int) {
        // Horizontal displacement since down; it moves the handles, while the playhead mode uses
        // the absolute x instead.
        val dx = event.getX(pointerIndex) - currentX[pointerIndex]
        val effectiveWidth = width - handleWidth * 2
        when (touchStyle[pointerIndex]) {
            // 拖动左把手
            0 -> {
                // Left edge is clamped to [0, right - 2 * handleWidth - currentLineWidth]; e.g.
                // right 300, handleWidth 16 and line width 6 cap it at 262.
                handleRect.left = min(
                    max(
                        0f,
                        downHandleX[pointerIndex] + dx
                    ),
                    handleRect.right - handleWidth - currentLineWidth - handleWidth
                )
                handleLeftRect.left = handleRect.left - handleWidth
                handleLeftRect.right = handleRect.left + handleWidth
                // Pushes the playhead right when the left border passes it.
                currentProgress = max(handleRect.left / effectiveWidth, currentProgress)
            }
            // 拖动右把手
            1 -> {
                // Right edge is kept at least 2 * handleWidth + currentLineWidth past the left
                // edge and at most the view width.
                handleRect.right = min(
                    max(
                        handleRect.left + handleWidth + currentLineWidth + handleWidth,
                        downHandleX[pointerIndex] + dx
                    ),
                    width.toFloat()
                )
                handleRightRect.right = handleRect.right + handleWidth
                handleRightRect.left = handleRect.right - handleWidth
                // Pulls the playhead left when the right border passes it.
                currentProgress = min((handleRect.right - 2 * handleWidth) / effectiveWidth, currentProgress)
            }
            // 拖动进度手指
            2 -> {
                if (currentProgressAnimator.isRunning) {
                    currentProgressAnimator.cancel()
                }
                // Playhead follows the finger's x minus handleWidth, clamped between
                // handleRect.left and handleRect.right - 2 * handleWidth, then divided by the
                // inner width.
                currentProgress =
                    min(max(event.getX(pointerIndex) - handleWidth, handleRect.left), handleRect.right - 2 * handleWidth) / effectiveWidth
            }
        }
        // Runs for every slot on each move, including ignored ones, and reports border fractions
        // clamped into 0..1.
        progressChangeListener?.onProgressChanged(currentProgress, max(handleRect.left / effectiveWidth, 0f), min((handleRect.right - 2 * handleWidth) / effectiveWidth, 1f))
    }

    /**
     * Moves both borders to the ends of the inner span.
     */
    fun resetBorders() {
        setLeftBorder(0f)
        setRightBorder(1f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing order puts the track underneath, the frame layer over it and the playhead on
        // top.
        drawTrack(canvas)
        drawHandles(canvas)
        drawCurrentLine(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // resolveSize gives 100 px when the spec is unspecified, at most 100 under AT_MOST, and
        // the exact size otherwise.
        var width = View.resolveSize(100, widthMeasureSpec)
        var height = View.resolveSize(100, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any resize resets the frame and hit areas to the full width, dropping earlier borders.
        handleRect.left = 0f
        handleRect.right = w.toFloat()
        handleRect.top = topPadding
        handleRect.bottom = h - topPadding.toFloat()

        handleLeftRect.left = 0f
        handleLeftRect.right = handleWidth
        handleLeftRect.top = topPadding
        handleLeftRect.bottom = h - topPadding.toFloat()

        handleRightRect.left = w - handleWidth
        handleRightRect.right = w.toFloat()
        handleRightRect.top = topPadding
        handleRightRect.bottom = h - topPadding.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val actionCode = event.action and MotionEvent.ACTION_MASK
        when(actionCode) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                onPointerDown(event)
                progressChangeListener?.onTouchStart()
                postInvalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val pointCount = event.pointerCount
                if (pointCount > 0) {
                    for (i in 0 until min(pointCount, touchStyle.size)) {
                        // Each active pointer applies its own mode. Mode 3 matches no branch and
                        // only triggers a listener callback. A third finger has no slot and is
                        // ignored, as on down.
                        updateHandleByPointer(event, i)
                    }
                }
                postInvalidate()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // When the first slot lifts, the second slot's state shifts down so the remaining
                // finger keeps its mode.
                if (event.actionIndex == 0) {
                    currentX[0] = currentX[1]
                    currentY[0] = currentY[1]
                    touchStyle[0] = touchStyle[1]
                    downHandleX[0] = downHandleX[1]
                }
                // Release playhead ownership when that pointer lifts or the last finger goes up.
                if (event.actionIndex == touchProgressPointer || event.pointerCount == 1) {
                    touchProgressPointer = -1
                }
                if (event.pointerCount == 1) {
                    progressChangeListener?.onTouchEnd()
                }
                postInvalidate()
            }
            else -> {
                postInvalidate()
            }
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true
    }

    fun setLeftBorder(progress: Float) {
        // Fraction to pixels: with width 332 and handleWidth 16, 0.5 puts handleRect.left at 150.
        handleRect.left = (width - 2 * handleWidth) * progress
        handleLeftRect.left = handleRect.left - handleWidth
        handleLeftRect.right = handleRect.left + handleWidth
        postInvalidate()
    }

    fun setRightBorder(progress: Float) {
        // The right edge sits 2 * handleWidth past the fraction's pixel, matching how it is read
        // back; 1f puts it exactly at width.
        handleRect.right = (width - 2 * handleWidth) * progress + 2 * handleWidth
        handleRightRect.right = (width - 2 * handleWidth) * progress + 3 * handleWidth
        handleRightRect.left = (width - 2 * handleWidth) * progress + handleWidth
        postInvalidate()
    }

    fun setProgress(progress: Float) {
        val effectiveWidth = width - 2 * handleWidth
        // Caps the request at the right border's fraction: with width 332, handleWidth 16 and
        // handleRect.right 182, the cap is (182 - 32) / 300 = 0.5, so setProgress(0.8) yields 0.5.
        currentProgress = if (effectiveWidth * progress > (handleRect.right - handleWidth) - handleWidth) {
            (handleRect.right - handleWidth - handleWidth) / effectiveWidth
        } else {
            progress
        }
        postInvalidate()
    }

    /**
     * Receives playhead and border fractions on every move, plus start and end of a touch gesture.
     */
    interface ProgressChangeListener {
        /**
         * 进度已改变
         *
         * @param progress 可以录播的进度
         * @param leftPercent 可以录播的左边界百分比进度
         * @param rightPercent 可以录播的右边界百分比进度
         */
        fun onProgressChanged(progress: Float, leftPercent: Float, rightPercent: Float)

        /**
         * 开始拖拽
         */
        fun onTouchStart()

        /**
         * 结束拖拽
         */
        fun onTouchEnd()
    }
}
