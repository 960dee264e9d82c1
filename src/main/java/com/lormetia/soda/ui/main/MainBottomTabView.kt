/*
 * Draws four equal-width text tabs and turns each click into either a page switch request or a
 * repeat-click signal, depending on whether the tab is the selected one.
 */
package com.lormetia.soda.ui.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData

/**
 * 首页底部tab：首页、Hi聊、订阅、我的。点击切换页面，再次点击当前tab时发出 updateData
 */
class MainBottomTabView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    private val titles = arrayOf("首页", "Hi聊", "订阅", "我的")
    private val tabs = ArrayList<TextView>()
    /**
     * Changes only through selectTab, so the owner must call it after switchPage, or the new tab
     * keeps asking to switch.
     */
    private var current = 0

    // 切换页面
    var switchPage: ((Int) -> Unit)? = null

    // 再次点击已选中的tab
    val updateData = MutableLiveData<Int>()

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.textSize = 14f
            tab.setOnClickListener {
                if (index == current) {
                    updateData.value = index
                } else {
                    switchPage?.invoke(index)
                }
            }
            // Width 0 with weight 1 splits the row evenly among the four tabs.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        selectTab(0)
    }

    fun selectTab(position: Int) {
        current = position
        // The selected tab's text is dark, the rest grey.
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(if (index == position) Color.parseColor("#222222") else Color.parseColor("#999999"))
        }
    }
}
