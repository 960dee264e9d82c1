/*
 * Drives a MotionLayout transition from the scroll of an enclosing AppBarLayout. When attached
 * with an AppBarLayout as its direct parent, it registers itself as that bar's offset listener,
 * and each offset change becomes the layout's progress.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.appbar.AppBarLayout

class CollapsibleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //查找父类，AppBarLayout类型的父类，如果找到，则为这个控件添加一个监听
        if (parent is AppBarLayout) {
            val appBarLayout = parent as AppBarLayout
            appBarLayout.addOnOffsetChangedListener(this)
        }
    }

    /**
     * 当AppBarLayout偏移变化时改变当前控件的状态
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // verticalOffset runs from 0 down to -totalScrollRange, so progress goes from 0 to 1; an
        // offset of -150 with a range of 300 gives 0.5.
        setProgress(-verticalOffset / appBarLayout!!.totalScrollRange.toFloat())
    }
}
