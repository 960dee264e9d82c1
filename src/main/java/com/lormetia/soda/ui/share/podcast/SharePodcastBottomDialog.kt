/*
 * A bottom-anchored dialog that offers the default share targets for one podcast in a horizontal
 * row. onCreate sets the layout, then places the window at the bottom at full width with its
 * height wrapping the content. Both the adapter's callback and the cancel button close the dialog.
 */
package com.lormetia.soda.ui.share.podcast

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.entity.Podcast
import com.lormetia.soda.ui.share.ShareHelper
import com.lormetia.soda.ui.share.adapter.SharePodcatWebAdapter
import kotlinx.android.synthetic.main.dialog_share.*

class SharePodcastBottomDialog(context: Context, private var podcast: Podcast) :
    Dialog(context, R.style.BottomDialogCustom) {
    // This field holds the constructor's context, assigned in init, and is the one handed to the
    // layout manager and the adapter.
    private var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setWindowAnimations(R.style.AnimBottom)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The lambda lets the adapter close the dialog once a share target has been handled.
        val adapter = SharePodcatWebAdapter(context, podcast) { this.dismiss() }

        // This replaces the vertical manager set above, so the row scrolls sideways.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        adapter.setData(ShareHelper.getDefaultShareItems())
        share_cancel.setOnClickListener { this.dismiss() }
    }

    init {
        this.context = context
    }
}
