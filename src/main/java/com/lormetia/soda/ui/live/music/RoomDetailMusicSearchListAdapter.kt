/*
 * Shows room background-audio search results and lets the user add items to, remove them from or
 * replay them in the room's playlist held by RoomManager. Each item's bgm type picks its row
 * holder: songs and episodes share one item layout, and any other type or a null item gets a
 * footer row. Every bind reads RoomManager's list to decide which of two containers is visible, so
 * each click handler changes RoomManager first and then redraws the whole adapter with
 * notifyDataSetChanged. Episode rows also open the podcast or episode detail screen.
 */
package com.lormetia.soda.ui.live.music

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomDetailMusicListItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ImageLoader

class RoomDetailMusicSearchListAdapter(context: Context) : BaseAdapter<RoomBgm>(context) {
    /**
     * Built on first access only; the context passed to the constructor must be an
     * AppCompatActivity, or the cast throws at that point.
     */
    private val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(MusicViewModel::class.java)
    }

    /**
     * A null item or a type other than episode or song maps to 2, which onCreateViewHolder turns
     * into a footer row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]?.roomBgmType) {
            RoomBgmType.ROOM_BGM_TYPE_EPISODE -> 0
            RoomBgmType.ROOM_BGM_TYPE_SONG -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomBgm> {
        return when (viewType) {
            // Types 0 and 1 inflate the same layout; only the holder class, and so the click
            // behaviour, differs.
            0 -> RoomDetailEpisodeMusicViewHolder(inflate(parent, R.layout.room_detail_music_list_item))
            1 -> RoomDetailMusicViewHolder(inflate(parent, R.layout.room_detail_music_list_item))
            else -> FooterViewHolder(inflate(parent, R.layout.room_detail_music_footer))
        }
    }

    inner class FooterViewHolder(itemView: View) : BaseViewHolder<RoomBgm>(itemView) {
        /**
         * The footer shows static layout content only, so there is nothing to bind.
         */
        override fun bindData(position: Int, data: RoomBgm?) {
        }
    }


    inner class RoomDetailMusicViewHolder(itemView: View) :
        BindViewHolder<RoomBgm, RoomDetailMusicListItemBinding>(itemView) {
        override fun bindData(position: Int, data: RoomBgm?) {
            val roomBgm = data
            val song = roomBgm?.song
            // If the binding or the song is null, nothing is bound, listeners included.
            binding?.run {
                song?.let {
                    ImageLoader.loadWithOptions(
                        context = itemView.context,
                        imageView = musicItemImage,
                        url = it.posterUrl,
                        radius = 8,
                        placeholderId = R.mipmap.player_placeholder_icon,
                        errorId = R.mipmap.player_placeholder_icon
                    )
                    durationText.text = it.name
                    thirdText.text = it.singer
                    // secondContainer marks an item already in the room list and firstContainer
                    // one not yet added; INVISIBLE rather than GONE keeps the row layout stable.
                    if (RoomManager.getBgmList().contains(roomBgm)) {
                        secondContainer.visibility = View.VISIBLE
                        firstContainer.visibility = View.INVISIBLE
                    } else {
                        secondContainer.visibility = View.INVISIBLE
                        firstContainer.visibility = View.VISIBLE
                    }
                    // Listeners are set again on every bind so that they capture this row's
                    // current item.
                    firstText.setOnClickListener { onItemClick(roomBgm, this@RoomDetailMusicSearchListAdapter) }
                    secondText.setOnClickListener { onPlayClick(roomBgm, this@RoomDetailMusicSearchListAdapter) }
                }
            }
        }

        /**
         * Toggles membership: the first click adds the song, a second click on the same song
         * removes it.
         */
        private fun onItemClick(bgm: RoomBgm?, adapter: RoomDetailMusicSearchListAdapter) {
            bgm?.run {
                if (!RoomManager.getBgmList().contains(bgm)) {
                    RoomManager.addBgm(bgm)
                } else {
                    RoomManager.removeBgm(bgm)
                }
            }
            // The redraw is needed because container visibility is only worked out in bindData
            // from RoomManager's state.
            adapter.notifyDataSetChanged()
        }

        /**
         * If this item is the bgm currently playing, playback starts again from the first bgm and
         * the item stays listed; otherwise the item is removed from the list.
         */
        private fun onPlayClick(bgm: RoomBgm?, adapter: RoomDetailMusicSearchListAdapter) {
            bgm?.run {
                if (RoomManager.getCurrentBgm() == bgm) {
                    RoomManager.playFirstBgm()
                } else {
                    RoomManager.removeBgm(bgm)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    inner class RoomDetailEpisodeMusicViewHolder(itemView: View) :
        BindViewHolder<RoomBgm, RoomDetailMusicListItemBinding>(itemView) {
        override fun bindData(position: Int, data: RoomBgm?) {
            val episode = data?.episode
            binding?.run {
                episode?.let {
                    ImageLoader.loadWithOptions(
                        context = itemView.context,
                        imageView = musicItemImage,
                        url = it.cover_image?.mini_size_url,
                        radius = 8,
                        listenerUrl = it.podcast_summary?.cover_image?.mini_size_url,
                        placeholderId = R.mipmap.player_placeholder_icon,
                        errorId = R.mipmap.player_placeholder_icon
                    )
                    durationText.text = it.title
                    thirdText.text = it.podcast_summary?.title
                    if (RoomManager.getBgmList().contains(data)) {
                        secondContainer.visibility = View.VISIBLE
                        firstContainer.visibility = View.INVISIBLE
                    } else {
                        secondContainer.visibility = View.INVISIBLE
                        firstContainer.visibility = View.VISIBLE
                    }
                    firstText.setOnClickListener { onItemClick(data, this@RoomDetailMusicSearchListAdapter) }
                    // the state containers only swallow clicks
                    firstContainer.setOnClickListener { }
                    secondContainer.setOnClickListener { }
                    secondText.setOnClickListener { onPlayClick(data, this@RoomDetailMusicSearchListAdapter) }
                    // Tapping the cover opens the podcast; tapping anywhere else on the row opens
                    // the episode. The Unit click value is passed along but not read.
                    musicItemImage.throttleClicks().subscribe { click -> openPodcast(this@RoomDetailEpisodeMusicViewHolder, it, click) }
                    root.throttleClicks().subscribe { click -> openEpisode(this@RoomDetailEpisodeMusicViewHolder, it, click) }
                }
            }
        }

        private fun openPodcast(holder: RoomDetailEpisodeMusicViewHolder, episode: Episode, it: Unit) {
            holder.apply {
                PodcastDetailActivity.navigator.openFromEpisode(itemView.context, episode)
            }
        }

        private fun openEpisode(holder: RoomDetailEpisodeMusicViewHolder, episode: Episode, it: Unit) {
            holder.apply {
                EpisodeDetailActivity.Launcher.start(itemView.context, episode)
            }
        }

        /**
         * Add-only, unlike the song row: an episode already in the list is left as it is, so it
         * can only be taken out through onPlayClick.
         */
        private fun onItemClick(bgm: RoomBgm?, adapter: RoomDetailMusicSearchListAdapter) {
            bgm?.run {
                if (RoomManager.getBgmList().isNotEmpty() && RoomManager.getBgmList().contains(bgm)) {
                    return@run
                }
                RoomManager.addBgm(bgm)
            }
            adapter.notifyDataSetChanged()
        }

        private fun onPlayClick(bgm: RoomBgm?, adapter: RoomDetailMusicSearchListAdapter) {
            bgm?.run {
                if (RoomManager.getCurrentBgm() == bgm) {
                    RoomManager.playFirstBgm()
                } else {
                    RoomManager.removeBgm(bgm)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
