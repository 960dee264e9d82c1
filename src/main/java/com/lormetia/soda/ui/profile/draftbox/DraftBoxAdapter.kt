/*
 * Binds each draft to a grid cell and handles taps, either toggling the draft's selection or
 * opening it for recording. Selection state is read from and written to a DraftBoxViewModel scoped
 * to the hosting activity. After any change the adapter posts the new count and redraws every row.
 */
package com.lormetia.soda.ui.profile.draftbox

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.DraftBoxItemBinding
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.ui.main.record.RecordActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader

class DraftBoxAdapter(context: Context) : BaseAdapter<RecordDraft>(context) {
    /**
     * Palette for drafts without a cover image, indexed by creation time in bind.
     */
    val colors = context.resources.getIntArray(R.array.draft_box_color)
    /**
     * The cast throws unless the adapter is created with an AppCompatActivity. The view model is
     * looked up from that activity's ViewModelProvider.
     */
    val viewModel: DraftBoxViewModel = ViewModelProvider(context as AppCompatActivity).get(DraftBoxViewModel::class.java)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<RecordDraft> {
        return DraftViewHolder(inflateView(parent, R.layout.draft_box_item))
    }

    inner class DraftViewHolder(itemView: View) :
        BindViewHolder<RecordDraft, DraftBoxItemBinding>(itemView) {
        override fun bind(position: Int, data: RecordDraft?) {
            data?.run {
                if (coverImage.isNullOrEmpty()) {
                    // Without a cover, pick a background color from the palette by creation time
                    val colorPosition = (createTime % colors.size)
                    binding?.apply {
                        // Clears any bitmap left over from a recycled cell that had a cover.
                        coverView.setImageBitmap(null)
                        coverView.setBackgroundColor(colors[colorPosition.toInt()])
                        playIcon.visibility = View.GONE
                        placeholderIcon.visibility = View.VISIBLE
                    }
                } else {
                    ImageLoader.load(itemView.context, binding?.coverView, coverImage)
                    binding?.apply {
                        playIcon.visibility = View.VISIBLE
                        placeholderIcon.visibility = View.GONE
                    }
                }
                binding?.apply {
                    nameText.text = name
                    if (name.isNullOrEmpty()) nameText.visibility = View.GONE else nameText.visibility = View.VISIBLE
                    lengthText.text = DateUtils.formatDuration(length)
                    timeText.text = "${DateUtils.formatRelativeTime(createTime)}创建"
                    // Select mode overrides the play icon set above, so covered drafts also hide
                    // it while selecting.
                    if (viewModel.selectMode.value == true) {
                        checkIcon.visibility = View.VISIBLE
                        playIcon.visibility = View.GONE
                        selectBackground.visibility = View.VISIBLE
                        // Membership uses RecordDraft's equals, the same check as the click toggle
                        // below.
                        if (viewModel.selectedDrafts.contains(this@run)) {
                            selectBackground.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_select_circle_active)
                        } else {
                            selectBackground.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_select_circle)
                        }
                    } else {
                        checkIcon.visibility = View.GONE
                        selectBackground.visibility = View.GONE
                    }
                }

                itemView.setOnClickListener {
                    if (viewModel.selectMode.value == true) {
                        if (viewModel.selectedDrafts.contains(this@run)) {
                            viewModel.selectedDrafts.remove(this@run)
                        } else {
                            viewModel.selectedDrafts.add(this@run)
                        }
                        // The count is posted so the activity's observer can update the select-all
                        // and delete labels. Every row is redrawn, not just this one.
                        viewModel.selectedCount.postValue(viewModel.selectedDrafts.size)
                        notifyDataSetChanged()
                    } else {
                        // Outside select mode, a tap reopens the draft in RecordActivity,
                        // identified by its createTime.
                        RecordActivity.launcher.start(
                                itemView.context as Activity,
                                createTime
                        )
                    }
                }
            }
        }
    }
}
