/*
 * Animates two eye images inside an inflated footer layout so they blink. blinkAnimator squashes
 * the eyes' scaleY to 0 and back while pulseAnimator narrows scaleX to half and back, both over
 * 200ms. When a blink ends, delayHandler restarts both after 140ms or 3000ms, alternating, which
 * gives a double blink followed by a pause. Attaching to a window starts the cycle; detaching
 * cancels the animators, drops pending messages and clears all three fields.
 */
package com.lormetia.soda.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lormetia.soda.R

class QsRecyclerViewFooter : FrameLayout {
    private var blinkAnimator: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f, 1f)
    private var pulseAnimator: ValueAnimator? = ValueAnimator.ofFloat(1f, 0.5f, 1f)
    /**
     * Bound to the constructing thread's Looper, so the view must be created on a thread that has
     * one.
     */
    private var delayHandler: Handler? =
        object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Skipped once detachment has cleared the animators.
                if (blinkAnimator != null) {
                    blinkAnimator?.start()
                    pulseAnimator?.start()
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Property initializers, including isDouble = false, run before this body, so this value
        // is the one that holds; starting at true makes the first blink be followed by the quick
        // 140ms repeat.
        isDouble = true
        inflate(context, R.layout.recyclerview_footer, this)
        srl_classics_empty = findViewById(R.id.recommend_empty_view)
        srl_classics_empty_eye_left = findViewById(R.id.recommend_empty_eye_left)
        srl_classics_empty_eye_right = findViewById(R.id.recommend_empty_eye_right)
        srl_classics_empty_eye_left?.rotation = 340f
        srl_classics_empty_eye_right?.rotation = 340f
        blinkAnimator?.duration = 200
        pulseAnimator?.duration = 200
        pulseAnimator?.addUpdateListener { animation ->
            srl_classics_empty_eye_left?.scaleX = animation.animatedValue as Float
            srl_classics_empty_eye_right?.scaleX = animation.animatedValue as Float
        }
        blinkAnimator?.addUpdateListener { animation ->
            srl_classics_empty_eye_left?.scaleY = animation.animatedValue as Float
            srl_classics_empty_eye_right?.scaleY = animation.animatedValue as Float
            // After detachment the handler is null and no further blink is scheduled.
            if (delayHandler == null) {
                return@addUpdateListener
            }
            // A fraction of 1 marks the end of a blink. The sequence is: after the first blink
            // wait 140ms, after the second wait 3000ms, then repeat.
            if (blinkAnimator != null && animation.animatedFraction == 1f) {
                if (isDouble) {
                    isDouble = false
                    delayHandler?.sendEmptyMessageDelayed(0, 140)
                } else {
                    isDouble = true
                    delayHandler?.sendEmptyMessageDelayed(0, 3000)
                }
            }

        }
    }

    var srl_classics_empty: View? = null
    var srl_classics_empty_eye_left: ImageView? = null
    var srl_classics_empty_eye_right: ImageView? = null
    var isDouble: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        blinkAnimator?.start()
        pulseAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (blinkAnimator != null) {
            blinkAnimator?.cancel()
            // With the animators nulled, a later onAttachedToWindow has nothing to start.
            blinkAnimator = null
        }
        if (pulseAnimator != null) {
            pulseAnimator?.cancel()
            pulseAnimator = null
        }
        if (delayHandler != null) {
            delayHandler?.removeMessages(0)
            delayHandler = null
        }
    }
}
