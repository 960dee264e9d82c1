/*
 * Shows downloaded episodes as rows, each with a cover, a title and either a delete button or a
 * selection checkbox, depending on the shared view model's selectMode. Every view holder gets the
 * same DownloadListViewModel from the hosting activity. Tapping a checkbox edits that model's
 * selectedEpisodes list and fires its onSelectionChanged callback. Deleting first asks for
 * confirmation. It then removes the row, deletes the episode's files through QSDownLoad and writes
 * the remaining list back to SpCache as JSON. Once nothing is left, it calls
 * showDataEmptyView(true).
 */
package com.lormetia.soda.ui.setting.download.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.setting.download.presenter.DownloadListViewModel
import com.lormetia.soda.utils.ConfirmDialog
import com.lormetia.soda.utils.DialogUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.SpCache
import com.lormetia.soda.utils.wrapper.QSDownLoad
import com.lormetia.soda.view.roundedimageview.RoundedImageView

/**
 * showDataEmptyView is only ever called with true, after a deletion empties the list.
 */
class DownloadAdapter(context: Context, val showDataEmptyView: (empty: Boolean) -> Unit) : BaseAdapter<Episode>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return DownloadViewHolder(
            inflateView(parent, R.layout.item_download)
        )
    }

    inner class DownloadViewHolder(itemView: View) : BaseViewHolder<Episode>(itemView) {
        /**
         * The model is scoped to the activity, so the activity and every row share one instance.
         * The cast throws if the view's context is not an AppCompatActivity.
         */
        val viewModel: DownloadListViewModel =ViewModelProvider(itemView.context as AppCompatActivity).get(DownloadListViewModel::class.java)
        override fun bind(position: Int, data: Episode?) {
            if (data != null){
                // Select mode and delete mode exclude each other, so exactly one of the two frames
                // is visible in a row.
                if (viewModel.selectMode) {
                    itemView.findViewById<FrameLayout>(R.id.download_select_layout).visibility = View.VISIBLE
                    itemView.findViewById<FrameLayout>(R.id.download_delete).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.download_delete).visibility = View.VISIBLE
                    itemView.findViewById<FrameLayout>(R.id.download_select_layout).visibility = View.GONE
                }
               ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.download_image), data.cover_image?.mini_size_url, radius = 4, placeholder = R.drawable.ic_rec_default_bg)
               itemView.findViewById<TextView>(R.id.download_name).text = data.title
               itemView.findViewById<FrameLayout>(R.id.download_delete).setOnClickListener {
                   // A position at or past the list size falls back to 0. For example, with three
                   // items a stale position 3 targets index 0.
                   confirmDelete(if (position >= getDataList().size) 0 else position, data.play_url)
               }
               // indexOf compares with Episode equality, so the checkbox is on whenever an equal
               // episode is already in selectedEpisodes.
               if (viewModel.selectedEpisodes.indexOf(data) == -1) {
                   itemView.findViewById<ImageView>(R.id.download_select_image).background = itemView.resources.getDrawable(R.drawable.ic_checkbox_off)
               }
                else itemView.findViewById<ImageView>(R.id.download_select_image).background = itemView.resources.getDrawable(R.drawable.ic_checkbox_on)
               itemView.findViewById<FrameLayout>(R.id.download_select_layout).setOnClickListener {
                   // Each tap toggles the episode: it is added if absent and removed if present.
                   if (viewModel.selectedEpisodes.indexOf(data) == -1){
                       viewModel.selectedEpisodes.add(data)
                   }else viewModel.selectedEpisodes.remove(data)
                   // Rebinding this row redraws its checkbox from the updated selection, and the
                   // callback lets the screen react to the new count.
                   notifyItemChanged(position)
                   viewModel.onSelectionChanged?.invoke()
               }
               itemView.setOnClickListener {
                   // Tapping the row outside the two frames opens the episode's detail screen.
                   EpisodeDetailActivity.start(itemView.context, data)
               }
            }
        }

        private fun confirmDelete(position: Int, url: String?) {
            DialogUtils.showDialog(
                itemView.context as Activity,
                false,
                "",
                "确定删除这个单集吗？",
                "删除",
                "我再想想",
                object : ConfirmDialog.DialogClickListener {
                    override fun onPositiveClick(view: View) {
                    }

                    override fun onNegativeClick(view: View) {
                        // The removal, list refresh, file deletion and cache update all run from
                        // this callback, and onPositiveClick does nothing.
                        getDataList().removeAt(position)
                        notifyDataSetChanged()
                        if (getDataList().isEmpty()) {
                            showDataEmptyView(true)
                        }
                        // Without a play URL the row is still removed from the adapter, but no
                        // files are deleted and the cached list is not rewritten.
                        url?.let {
                            QSDownLoad.deleteEpisodeFiles(url)
                            //本地最新下载列表保持同步
                            SpCache.put("DOWNLOAD_MUSIC", Gson().toJson(getDataList()))
                        }
                    }
                }
            )
        }
    }

}
