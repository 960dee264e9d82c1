/*
 * Binds search results that carry a playlist into rows showing up to three episode covers, the
 * title, a play count, the author's header and name, and a collect button. Each view holder gets
 * two view models scoped to the hosting activity, so all rows share them with the rest of that
 * activity. SearchViewModel styles the author name and records that a result was clicked.
 * SearchPlayListViewModel receives collect toggles. Listener objects built at bind time capture
 * the bound playlist and row position for clicks on the row, the author name and the collect
 * button.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.playlist.PlayListDetailActivity
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.viewModel.SearchPlayListViewModel
import com.lormetia.soda.ui.search.viewModel.SearchViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class SearchPlayListAdapter(context: Context) : BaseAdapter<SearchBean>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SearchBean> {
        // Every view type inflates the same row layout; viewType is not consulted.
        return SearchPlayListViewHolder(
            inflateView(
                parent,
                2131558566
            )
        )
    }

    inner class SearchPlayListViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
        /**
         * The cast requires the item view's context to be an AppCompatActivity; any other context
         * throws ClassCastException when the holder is constructed.
         */
        val playListViewModel: SearchPlayListViewModel =
            ViewModelProvider(itemView.context as AppCompatActivity).get(SearchPlayListViewModel::class.java)
        val vm: SearchViewModel =
            ViewModelProvider(itemView.context as AppCompatActivity).get(SearchViewModel::class.java)

        /**
         * If the bean, its data or its playlist is null, nothing is bound, and a recycled row
         * keeps the values it showed before.
         */
        override fun bindData(position: Int, data: SearchBean?) {
            data?.data?.playlist?.apply {
                // Covers are only set when the episode list has entries, so a null or empty list
                // leaves a recycled row's previous covers in place.
                if (!top_episode_list.isNullOrEmpty()) {
                    top_episode_list?.run {
                        // covers repeat when the playlist has fewer than three episodes
                        val episode1 = this[0 % size]

                        ImageLoader.loadImage(
                            itemView.context,
                            itemView.findViewById<RoundedImageView>(R.id.image1),
                            episode1.cover_image?.middle_size_url
                        )

                        // With two episodes this is index 1; with one episode, 1 % 1 = 0 wraps
                        // back to the first.
                        val episode2 = this[1 % size]

                        ImageLoader.loadImage(
                            itemView.context,
                            itemView.findViewById<RoundedImageView>(R.id.image2),
                            episode2.cover_image?.middle_size_url
                        )

                        // With two episodes, 2 % 2 = 0, so the third cover repeats the first.
                        val episode3 = this[2 % size]
                        ImageLoader.loadImage(
                            itemView.context,
                            itemView.findViewById<RoundedImageView>(R.id.image3),
                            episode3.cover_image?.middle_size_url
                        )
                    }
                }
                itemView.findViewById<TextView>(R.id.play_list_name).text = title
                // A missing stat counts as zero, and a zero count hides the text entirely.
                val playCount = stat?.play_count ?: 0
                itemView.findViewById<TextView>(R.id.play_list_count).text = "${playCount}人收听"
                if (playCount == 0) itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.GONE
                else itemView.findViewById<TextView>(R.id.play_list_count).visibility = View.VISIBLE
                itemView.findViewById<UserHeaderView>(R.id.user_header_view).bindUser(author_summary)
                itemView.findViewById<UserHeaderView>(R.id.user_header_view).setHeaderSize(16f, 8f)
                // A null nickname is passed to highlightKeyword unchanged.
                itemView.findViewById<TextView>(R.id.author_name).text =
                    vm.highlightKeyword(getContext(), author_summary?.nickname)
                itemView.findViewById<TextView>(R.id.author_name).setOnClickListener(AuthorClickListener(this, this@SearchPlayListViewHolder, position))
                // Both branches set the text, background and text colour, so a recycled row never
                // keeps the other state's look.
                if (is_collected) {
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).text = "已收藏"
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).background =
                        itemView.context.resources.getDrawable(2131230823)
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).setTextColor(itemView.context.resources.getColor(2131099747))
                } else {
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).text = "收藏"
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).background =
                        itemView.context.resources.getDrawable(2131230824)
                    itemView.findViewById<TextView>(R.id.play_list_collect_button).setTextColor(itemView.context.resources.getColor(2131099684))
                }
                itemView.findViewById<TextView>(R.id.play_list_collect_button).setOnClickListener(
                    CollectClickListener(this, this@SearchPlayListViewHolder, position)
                )
                // The listeners are recreated on every bind, so each one captures the bean and
                // position currently shown in the row.
                itemView.setOnClickListener(PlayListClickListener(this, this@SearchPlayListViewHolder, position))
            }
        }

        private inner class PlayListClickListener(
            private val bean: DiscoverBean,
            private val holder: SearchPlayListViewHolder,
            private val position: Int
        ) : View.OnClickListener {
            /**
             * The click is flagged on the shared SearchViewModel before the playlist detail screen
             * opens for the captured bean.
             */
            override fun onClick(v: View?) {
                holder.vm.setResultClicked(true)
                PlayListDetailActivity.start(
                    holder.itemView.context,
                    bean
                )
            }
        }

        private inner class AuthorClickListener(
            private val bean: DiscoverBean,
            private val holder: SearchPlayListViewHolder,
            private val position: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.vm.setResultClicked(true)
                // If the playlist has no author summary, the user id passed on is null.
                ProfileActivity.start(getContext(), bean.author_summary?.user_id)
            }
        }

        private inner class CollectClickListener(
            private val bean: DiscoverBean,
            private val holder: SearchPlayListViewHolder,
            private val position: Int
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag flips and the row is rebound before the view model is called, so the
                // button changes at once and collectPlayList receives the bean with its flipped
                // flag.
                bean.is_collected = !bean.is_collected
                notifyItemChanged(position)
                holder.playListViewModel.collectPlayList(bean)
            }

        }
    }
}
