/*
 * Shows a bottom sheet after a podcast purchase with the podcast's cover image, and tapping
 * avatarFrame closes it. It builds its view the same way PayPodcastDialog does: it inflates the
 * layout, attaches it full-width at the bottom, binds it and loads the cover with radius 12.
 */
package com.lormetia.soda.ui.contentpayment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseBottomSheetDialog
import com.lormetia.soda.databinding.ContentPaymentPayPodcastSuccessDialogBinding
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.utils.ImageLoader

class PayPodcastSuccessDialog(context: Context,  private val podcast: Podcast) :
    BaseBottomSheetDialog(context) {

   /**
    * Null if the layout is not a data-binding layout; the cover and the close tap are then not set
    * up.
    */
   private var binding: ContentPaymentPayPodcastSuccessDialogBinding? = null

    init {
        val dialogView = View.inflate(context, R.layout.content_payment_pay_podcast_success_dialog, null)
        val layoutParams = FrameLayout.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        setContentView(dialogView, layoutParams)
        binding = DataBindingUtil.bind(dialogView)
        setCancelable(true)
        // The sheet hides directly when dragged down, with no collapsed stop.
        behavior.skipCollapsed = true

        binding?.apply {
            ImageLoader.load(context, coverImage, podcast.cover_image?.mini_size_url, radius = 12, errorRes = 2131231353)
            avatarFrame.setOnClickListener { onCloseClick() }
        }

    }

    private fun onCloseClick() {
        dismiss()
    }

}
