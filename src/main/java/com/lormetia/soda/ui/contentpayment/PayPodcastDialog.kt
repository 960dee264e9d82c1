/*
 * Shows a bottom sheet for buying one podcast, with its cover, title and price. Each pay button
 * calls requestPayment with a pay type: 1 goes to WxPayHelper and 0 goes to AliPayHelper.
 * requestPayment asks SodaApi2 for an order, passes it to that helper and registers a PayManager
 * listener for the returned order number. On a result, callback runs, PayPodcastSuccessDialog
 * opens and this sheet closes. Request errors go to QSExceptionV4.handleError.
 */
package com.lormetia.soda.ui.contentpayment

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.ContentPaymentPayPodcastDialogBinding
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.net.QSExceptionV4
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.pay.AliPayHelper
import com.lormetia.soda.pay.PayBean
import com.lormetia.soda.pay.PayManager
import com.lormetia.soda.pay.WxPayHelper
import com.lormetia.soda.utils.ImageLoader

class PayPodcastDialog(val dialogContext: Context, private val podcast: Podcast) :
    BaseBottomSheetDialog(dialogContext) {

   /**
    * Null when the inflated view is not a data-binding layout; all the view setup in the apply
    * block is then skipped.
    */
   private var binding: ContentPaymentPayPodcastDialogBinding? = null

   /**
    * Set by the caller; runs once PayManager reports a result for the order, before the success
    * sheet is shown.
    */
   var callback:(()->Unit)? = null

    init {
        val dialogView = View.inflate(dialogContext, R.layout.content_payment_pay_podcast_dialog, null)
        val layoutParams = FrameLayout.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        setContentView(dialogView, layoutParams)
        binding = DataBindingUtil.bind(dialogView)
        setCancelable(true)
        // When dragged down, the sheet hides at once instead of stopping at a collapsed height.
        behavior.skipCollapsed = true

        binding?.apply {
            ImageLoader.load(dialogContext, coverImage, podcast.cover_image?.mini_size_url, radius = 12, errorRes = 2131231353)
            titleText.text = podcast.title
            val price = podcast.price / 100
            priceText.text = "¥$price"
            payWx.throttleClicks().subscribe { onWxPayClick(podcast) }
            payAlipay.throttleClicks().subscribe { onAlipayClick(podcast) }
            // Tapping avatarFrame closes the sheet without paying.
            avatarFrame.setOnClickListener { onCloseClick() }
        }

    }
    private fun onWxPayClick(podcast: Podcast) {
        requestPayment(1,podcast)
    }

    private fun onAlipayClick(podcast: Podcast) {
        requestPayment(0,podcast)
    }

    private fun onCloseClick() {
        dismiss()
    }


    private fun requestPayment(payType:Int,podcast: Podcast){
        // A null podcast_id is sent as an empty string.
        SodaApi2.buyPodcast(payType, podcast.podcast_id ?: "")
            .subscribe({
                if (payType == 1) {
                    WxPayHelper().sendWxPay(dialogContext, it)
                } else {
                    // The Alipay path needs dialogContext to be an Activity; any other Context
                    // makes this cast throw.
                    AliPayHelper().pay(dialogContext as Activity, it.orderStr)
                }
                // The listener is registered only after the pay helper has been started, and it is
                // keyed by payType and the order number that buyPodcast returned.
                PayManager.getInstance().register(object :PayManager.PayListener{
                    override fun onSuccess(orderNo: String?) {

                    }

                    override fun onResult(payType: Int, time: Long, orderNo: String?) {
                        callback?.invoke()
                        PayPodcastSuccessDialog(dialogContext,podcast).show()
                        dismiss()
                    }

                }, payType, it.orderNo)

            }, {
                QSExceptionV4.handleError(context,it)
            })
    }
}
