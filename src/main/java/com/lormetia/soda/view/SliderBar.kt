/*
 * The selected step (currentItem) and where the knob is drawn (knobPosition, in step units) are
 * kept separate, so the knob can sit between steps while dragging or sliding. Touch moves
 * knobPosition freely and, on release, rounds it to a step and calls select. animateToItem starts
 * a slide and selects at once, so the listener hears of the new step before the slide ends. stepX
 * maps a step value to an x inside 16dp margins, and both drawing and touch use it.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lormetia.soda.utils.DensityUtils

/**
 * 分档滑杆：一条横线上等距排列 [data] 的各档，圆点停在当前档 [currentItem]，档位文字画在下方
 * （开启 [setHasTitle] 时选中档的文字加上 [unit] 画在圆点上方）。点按或拖动后圆点停到最近的档并通知
 * [SliderListener]；[setEnable] 关闭时触摸只调用 [setEnableClick] 给的回调。
 */
class SliderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * byUser is true for a touch release and false for animateToItem.
     */
    interface SliderListener {
        fun onItemSelected(selected: Int, content: String, byUser: Boolean)
    }

    var data: List<String> = emptyList()
        set(value) {
            field = value
            // Keeps the selection inside the new list: selection 4 with a new list of 3 becomes 2,
            // and an empty list gives 0. Going through the setter also snaps the knob there.
            currentItem = currentItem.coerceIn(0, (value.size - 1).coerceAtLeast(0))
            requestLayout()
            invalidate()
        }

    var unit: String = ""
        set(value) {
            field = value
            invalidate()
        }

    /** The selected step; setting it moves the knob at once without telling the listener. */
    var currentItem: Int = 0
        set(value) {
            field = value
            // Snaps the knob to the step, which is why select goes through currentItemField
            // instead.
            knobPosition = value.toFloat()
            invalidate()
        }

    /**
     * In step units: 1.5 draws the knob halfway between steps 1 and 2.
     */
    private var knobPosition = 0f
    private var listener: SliderListener? = null
    private var enabledSlide = true
    private var disabledClick: (() -> Unit)? = null
    private var hasTitle = false
    private var animator: ValueAnimator? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = dp(2f)
    }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A5F") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = dp(11f)
        textAlign = Paint.Align.CENTER
    }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = dp(13f)
        textAlign = Paint.Align.CENTER
    }

    fun setSliderListener(listener: SliderListener?) {
        this.listener = listener
    }

    fun setSelectTextSize(size: Int) {
        // Treated as pixels, not sp.
        selectPaint.textSize = size.toFloat()
        invalidate()
    }

    fun setHasTitle(hasTitle: Boolean) {
        this.hasTitle = hasTitle
        // The measured height depends on this flag (64dp with a title, 44dp without), so layout
        // must run again.
        requestLayout()
        invalidate()
    }

    fun setEnable(enable: Boolean) {
        enabledSlide = enable
        // Alpha 100 dims the knob so the disabled state shows.
        knobPaint.alpha = if (enable) 255 else 100
        invalidate()
    }

    /** Runs [onClick] when the bar is touched while disabled. */
    fun setEnableClick(onClick: () -> Unit) {
        disabledClick = onClick
    }

    /** Slides the knob to [item] and tells the listener (not by the user). */
    fun animateToItem(item: Int) {
        if (data.isEmpty()) return
        // An out-of-range step is clamped: 9 with 5 steps slides to 4.
        val target = item.coerceIn(0, data.size - 1)
        // A running slide is cancelled so that two animators do not both write knobPosition.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(knobPosition, target.toFloat()).apply {
            duration = 200
            addUpdateListener {
                knobPosition = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        // Selection happens at once, while the knob is still sliding.
        select(target, false)
    }

    private fun select(item: Int, byUser: Boolean) {
        currentItemField(item)
        // item must be a valid index; both callers clamp it first.
        listener?.onItemSelected(item, data[item], byUser)
    }

    /**
     * Saves and restores knobPosition around the currentItem setter, so a running slide or the
     * knob just placed by a touch is not snapped.
     */
    private fun currentItemField(item: Int) {
        val pos = knobPosition
        currentItem = item
        knobPosition = pos
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps the wanted height within the parent's limit, and the width takes
        // whatever the parent offers.
        val height = dp(if (hasTitle) 64f else 44f).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    private fun stepX(step: Float): Float {
        val left = paddingLeft + dp(16f)
        val right = width - paddingRight - dp(16f)
        // With width 360px, no padding and density 1, the line runs from 16 to 344; with 5 steps,
        // step 2 lands at 16 + 328*2/4 = 180. A single step always sits at the left end.
        return if (data.size <= 1) left else left + (right - left) * step / (data.size - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        // With a title, the line sits at mid-height to leave room above for the knob's text;
        // without one, at 35%.
        val lineY = if (hasTitle) height * 0.5f else height * 0.35f
        canvas.drawLine(stepX(0f), lineY, stepX((data.size - 1).toFloat()), lineY, linePaint)
        for (i in data.indices) {
            val x = stepX(i.toFloat())
            canvas.drawCircle(x, lineY, dp(3f), linePaint)
            // Labels sit 22dp below the line; the selected one uses the larger, darker paint.
            canvas.drawText(data[i], x, lineY + dp(22f), if (i == currentItem) selectPaint else textPaint)
        }
        val knobX = stepX(knobPosition)
        canvas.drawCircle(knobX, lineY, dp(8f), knobPaint)
        // The title text moves with the knob but shows the selected step's label, so during a
        // slide it already shows the target.
        if (hasTitle) canvas.drawText(data[currentItem] + unit, knobX, lineY - dp(14f), selectPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no steps, touches are not consumed and go on to the parent.
        if (data.isEmpty()) return false
        if (!enabledSlide) {
            // While disabled, every event is consumed so that none reach the parent, but only the
            // finger lifting runs the callback.
            if (event.action == MotionEvent.ACTION_UP) disabledClick?.invoke()
            return true
        }
        val left = stepX(0f)
        val right = stepX((data.size - 1).toFloat())
        // The touch x as a share of the line, clamped to 0..1; with a single step it is always 0.
        val fraction = if (right > left) ((event.x - left) / (right - left)).coerceIn(0f, 1f) else 0f
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag once it starts.
                parent?.requestDisallowInterceptTouchEvent(true)
                knobPosition = fraction * (data.size - 1)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Rounds to the nearest step: with 5 steps, a fraction of 0.6 gives 2.4, so step
                // 2. A cancel also selects, reported as by the user.
                val item = Math.round(fraction * (data.size - 1))
                knobPosition = item.toFloat()
                select(item, true)
                invalidate()
            }
        }
        return true
    }

    private fun dp(value: Float): Float = DensityUtils.dpToPx(context, value).toFloat()
}
