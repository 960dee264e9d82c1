/*
 * Extends DrawerLayout with a helper that widens the left swipe-in edge. It reaches the private
 * mLeftDragger ViewDragHelper by reflection, reads its mEdgeSize and writes back the larger of
 * that value and the given dp converted to pixels with this view's context.
 */
package com.lormetia.soda.view

import android.content.Context
import android.util.AttributeSet

import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout

import com.lormetia.soda.utils.DensityUtils

import kotlin.ranges.coerceAtLeast

class QsDrawerLayout(context: Context, attributeSet: AttributeSet) :
    DrawerLayout(context, attributeSet) {

    // Adjusts the left drag edge size of the drawer through reflection
    fun setDrawerEdgeSize(layout: DrawerLayout?,f:Float){
        if (layout==null) return
        try {
            // If a field is missing or cannot be accessed, the caught exception leaves the edge
            // size unchanged.
            var field = DrawerLayout::class.java.getDeclaredField("mLeftDragger")
            field.isAccessible = true
            val helper = field.get(layout) as ViewDragHelper
            val mEdgeSize = helper.javaClass.getDeclaredField("mEdgeSize")
            mEdgeSize.isAccessible = true
            val mEdgeSizev = mEdgeSize.getInt(helper)
            // The edge can only grow: if dpToPx returns 60 and the current size is 40, the size
            // becomes 60; if it returns 30, 40 stays.
            mEdgeSize.setInt(helper,mEdgeSizev.coerceAtLeast(DensityUtils.dpToPx(context,f)))
        }catch (e:NoSuchFieldException){
        }catch (e:IllegalArgumentException){
        }catch (e:IllegalAccessException){
        }
    }
}
