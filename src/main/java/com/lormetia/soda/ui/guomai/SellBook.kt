/*
 * Fills the sell-book block inside the given view from a GuoMaiBean and wires its two taps: the
 * cover opens a preview of the picture, and the pay button routes buyUrl through UriRouter. Views
 * are looked up by id on every call, so the same block can be bound again with another bean.
 */
package com.lormetia.soda.ui.guomai

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lormetia.soda.R
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.MediaPickerHelper
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.roundedimageview.RoundedImageView

/**
 * Binds [bean] to the sell-book block (episode_detail_sell_book) within [view], on the podcast page's
 * header and on the episode page: its cover opens the picture, 立即购买 its buyUrl.
 */
fun showSellBook(view: View, bean: GuoMaiBean) {
    view.findViewById<RoundedImageView>(R.id.episode_detail_sell_book_image).setOnClickListener { onSellBookClick(bean, it) }
    // A missing or failing cover falls back to the book_cover drawable.
    ImageLoader.load(view.context, view.findViewById<RoundedImageView>(R.id.episode_detail_sell_book_image), bean.coverImage, errorRes = R.drawable.book_cover)
    view.findViewById<TextView>(R.id.episode_detail_sell_book_name).text = bean.name
    // Both prices go through NumberFormatter.formatDecimal and get a ¥ prefix.
    view.findViewById<TextView>(R.id.episode_detail_sell_book_price).text = "¥${NumberFormatter.formatDecimal(bean.price)}"
    view.findViewById<TextView>(R.id.episode_detail_sell_book_original_price).text = "¥${NumberFormatter.formatDecimal(bean.originalPrice)}"
    // Assigning flags replaces all existing paint flags, leaving only the
    // strike-through.
    view.findViewById<TextView>(R.id.episode_detail_sell_book_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置中间一条横线
    view.findViewById<TextView>(R.id.episode_detail_sell_book_desc).text = bean.summary
    view.findViewById<TextView>(R.id.episode_detail_pay_now).setOnClickListener { onPayNowClick(view, bean, it) }
}

/**
 * With no coverImage, the tap does nothing.
 */
private fun onSellBookClick(bean: GuoMaiBean, view: View) {
    // This cast assumes the view was inflated with an AppCompatActivity context and throws
    // otherwise.
    bean.coverImage?.let { MediaPickerHelper.previewImage(view.context as AppCompatActivity, it) }
}

/**
 * Routes with the bound block's context, not the clicked view's.
 */
private fun onPayNowClick(view: View, bean: GuoMaiBean, it: View) {
    UriRouter.route(view.context, bean.buyUrl)
}
