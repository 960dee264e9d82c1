/*
 * A popup that shows a text notice under an anchor view. The init block sets the touch flags,
 * gives the popup a transparent background, inflates the layout and binds it; showNotice then
 * fills in the text and shows the popup as a drop-down below the anchor.
 */
package com.lormetia.soda.ui.live.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.databinding.LiveDetailNoticePopLayoutBinding
import com.lormetia.soda.utils.DensityUtils

class RoomNoticePopup(private val context: Context) : PopupWindow(context) {

    /**
     * Stays null if binding fails, and then the safe call in showNotice skips setting the text.
     */
    private var binding: LiveDetailNoticePopLayoutBinding? =null
    init {
        isFocusable = true
        isOutsideTouchable = false
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.live_detail_notice_pop_layout, null)
        binding = DataBindingUtil.bind<LiveDetailNoticePopLayoutBinding>(view)
        contentView = view
    }

    // 在控件下方显示提示信息
    fun showNotice(recommendContent: View, text: String) {
        //计算气泡的显示位置
        val rect = Rect()
        // Holds only the anchor's visible part on screen, so a clipped anchor gives a smaller
        // width.
        recommendContent.getGlobalVisibleRect(rect) //获得view的作用范围
        //计算contentView的高宽
        contentView.measure(0, 0)
        binding?.liveRoomNoticeContent?.text = text
        // The x offset is half the anchor's visible width minus 88 dp; with a 300 px anchor and 88
        // dp equal to 176 px, that is 150 − 176 = −26 px. The y offset places the popup 5 dp below
        // the anchor.
        showAsDropDown(
            recommendContent,
            (rect.width() / 2f - DensityUtils.dp2px(context, 88f)).toInt(),
            DensityUtils.dp2px(context, 5f)
        )
    }

}
