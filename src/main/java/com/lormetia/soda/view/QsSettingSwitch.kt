/*
 * Implements an on/off switch whose knob is a MotionLayout transition, driven by taps and
 * horizontal drags. Progress 0 shows the checked state and progress 1 the unchecked one; the view
 * starts at 1. onTouchEvent records the down point and moves progress directly while the finger
 * drags toward the opposite state. On release it either toggles a tap or settles a drag at
 * whichever end is nearer, calling the listener each time. setCheck and setChecked change the
 * state from code without calling the listener.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import kotlin.math.abs

class QsSettingSwitch : FrameLayout {
    /**
     * Touch-down x, from which each move's distance is measured.
     */
    var initX = 0f
    /**
     * Drag distance in pixels (28dp) that moves the knob across the full transition.
     */
    var totalLength = 0
    var directionLeft = false

    private var checked = false
    private var animating = false
    /**
     * True from touch-down until a drag passes 5px; on release it decides between tap and drag
     * handling.
     */
    private var clicked = false
    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        totalLength = DensityUtils.dpToPx(context, 28f)
        inflate(context, R.layout.qs_setting_switch, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_switch)
        // The label comes from index 0 of the setting_switch styleable.
        findViewById<TextView>(R.id.qs_setting_switch).text = typedArray.getText(0)
        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).addTransitionListener(object :
            MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Clears the animating flag that onTouchEvent sets on release.
                setAnimation(false)
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }

        })
        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress = 1.0f
        directionLeft = true
    }

    /**
     * Jumps the knob to the matching end without animation; setChecked below only updates the flag
     * and leaves the knob where it is.
     */
    fun setCheck(check: Boolean) {
        checked = check
        if (check) findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress = 0f
        else findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress = 1f
    }

    fun setChecked(check: Boolean) {
        checked = check
    }

    fun setOnCheckedChangeListener(hence: OnCheckedChangeListener?) {
        listener = hence
    }

    fun getOnCheckedChangeListener(): OnCheckedChangeListener? {
        return listener
    }

    fun setClick(click: Boolean) {
       clicked = click;
    }

    fun setAnimation(animated: Boolean) {
        animating = animated
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            //按下点记录，初始化各状态
            MotionEvent.ACTION_DOWN -> {
                initX = event.x
                clicked = true
            }
            MotionEvent.ACTION_MOVE -> {
                // 判断是否往checked方向滑动，只处理往checked方向滑动的情况
                directionLeft = (event.x - initX <= 0)
                val moveLength = abs(event.x - initX)
                // Only a leftward drag from checked or a rightward drag from unchecked moves the
                // knob. A drag the other way keeps clicked true, so release treats it as a tap and
                // toggles. With totalLength 56px, dragging 28px left while checked gives progress
                // 0.5, and 70px is capped at 1.
                if (checked && directionLeft && moveLength > 5) {
                    clicked = false
                    findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress =
                        if (moveLength / totalLength < 1) moveLength / totalLength else 1f
                } else if (!checked && !directionLeft && moveLength > 5) {
                    clicked = false
                    // A rightward drag from unchecked lowers progress from 1: 14px of 56px gives
                    // 0.75, floored at 0.
                    val progressTrans = 1 - moveLength / totalLength
                    val progress = if (progressTrans > 0) progressTrans else 0f
                    findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress = progress
                }

            }
            // Cancel is handled like a release, so it also toggles or settles the switch.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animating = true
                if (clicked) {  //响应点击事件
                    if (checked) {
                        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).transitionToEnd()
                    } else {
                        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).transitionToStart()
                    }
                    checked = !checked
                    listener?.onCheckedChanged(checked)
                } else {
                    //响应滑动动画
                    if (findViewById<MotionLayout>(R.id.qs_setting_switch_layout).progress > 0.5) {
                        checked = false
                        listener?.onCheckedChanged(false)
                        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).transitionToEnd()
                    } else {
                        checked = true
                        listener?.onCheckedChanged(true)
                        findViewById<MotionLayout>(R.id.qs_setting_switch_layout).transitionToStart()
                    }
                }
            }
            else -> {}
        }
        // Consuming every event, ACTION_DOWN included, keeps the following move and up events
        // coming to this view.
        return true
    }
}
