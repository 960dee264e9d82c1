/*
 * Lays out a played-episodes list whose row 0 is a header and whose later rows are
 * PlayListViewHolder episode rows. The header takes its title, hint, image and empty-state display
 * from the activity-scoped ProfilePlayViewModel, so its content follows the current playType. Each
 * episode row reports playback events through its own listener, and every such event redraws all
 * rows.
 */
package com.lormetia.soda.ui.profile.play

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.PlayProgressView

class PlayListAdapter(context: Context) : BaseAdapter<Episode>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Episode> {
        return if (viewType == 0) {
            ThinkViewHeader(inflateView(parent, R.layout.item_list_header_layoout))
        } else {
            PlayListViewHolder(object : PlayProgressView.PlayProgressListener {
                override fun onProgressChanged(progress: Int) {
                    if (progress == -1) {
                        notifyDataSetChanged()
                    }
                }

                override fun start() {
                    notifyDataSetChanged()
                }

            }, inflateView(parent, R.layout.item_episode_layout))
        }
    }

    // The first row is always the header.
    override fun getItemViewType(viewType: Int): Int {
        return if (viewType == 0) 0 else 1
    }

    inner class ThinkViewHeader(itemView: View)
        : BaseViewHolder<Episode>(itemView) {
        /**
         * Both this header and the PlayListViewHolder rows fetch the view model from the same
         * activity, so they get the same instance. The cast throws if the context is not a
         * FragmentActivity.
         */
        private val viewModel: ProfilePlayViewModel = ViewModelProvider(itemView.context as FragmentActivity).get(ProfilePlayViewModel::class.java)
        override fun bind(position: Int, item: Episode?) {
            itemView.findViewById<TextView>(R.id.item_title_layout).text = viewModel.buildTitle()
            // Finished lists get one hint literal and every other type gets the other; likewise
            // the image is the listened artwork only for TYPE_LISTENED.
            val hint = if (viewModel.playType == ProfilePlayViewModel.TYPE_FINISHED) "既然听了，就要努力听完哦" else "多逛逛总有想听的"
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).run {
                val params = layoutParams
                // The empty view fills the window minus 240dp: a 2000px window at density 3 leaves
                // 2000 - 720 = 1280px.
                params.height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dpToPx(itemView.context, 240f)
                layoutParams = params
                // An itemCount of 1 means only the header row is present, so the empty state with
                // its MainActivity button shows only then.
                setShown(itemCount == 1)
                showState(
                    desc = hint,
                    imageRes = if (viewModel.playType == ProfilePlayViewModel.TYPE_LISTENED) R.drawable.empty_heard else R.drawable.empty_to_be_listen,
                    listener = { onHeaderClick(this@ThinkViewHeader, it) },
                    btnText = "去逛逛"
                )
            }
        }

        private fun onHeaderClick(holder: BaseViewHolder<Episode>, view: View) {
            MainActivity.Launcher.startClearTop(holder.itemView.context)
        }
    }
}
