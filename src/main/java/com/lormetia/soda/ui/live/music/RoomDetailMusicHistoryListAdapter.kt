/*
 * Adapts the room's queued background entries, where each RoomBgm carries either a song or a
 * podcast episode. getItemViewType chooses the holder by whether song is null, and both holders
 * inflate the same row layout. Only the first row shows the play/stop card, which toggles
 * RoomManager playback and swaps the icon directly. Tapping the title removes an entry from
 * RoomManager's queue, except the entry equal to getCurrentBgm(), which triggers playFirstBgm
 * instead. Episode rows also open the podcast or episode detail screens.
 */
package com.lormetia.soda.ui.live.music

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
import com.lormetia.soda.base.throttleClicks
import com.lormetia.soda.databinding.RoomDetailMusicSelectedListItemBinding
import com.lormetia.soda.manager.RoomManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.ImageLoader

public class RoomDetailMusicHistoryListAdapter(context: Context) : BaseAdapter<RoomBgm>(context) {
    /**
     * Lazily resolved from the activity, so the adapter's Context must be an AppCompatActivity, or
     * the cast throws on first use.
     */
    private val viewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(
            MusicViewModel::class.java
        )
    }

    override fun getItemViewType(position: Int): Int {
        // A row with no song is treated as an episode (type 0), even when episode is also null;
        // every other row is type 1.
        if (getDataList().get(position)?.song == null) {
            return 0;

        }
        return 1;
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<RoomBgm> {

        // Both types inflate the same layout and differ only in which RoomBgm field fills it.
        if (type == 0) {
            return RoomDetailEpisodeViewHolder(inflateView(parent, R.layout.room_detail_music_selected_list_item))
        }

        return RoomDetailMusicViewHolder(
            inflateView(parent, R.layout.room_detail_music_selected_list_item)
        )
    }

    inner class RoomDetailMusicViewHolder(itemView: View) :
        BindViewHolder<RoomBgm, RoomDetailMusicSelectedListItemBinding>(itemView) {
        override fun bind(position: Int, item: RoomBgm?) {
            val song = item?.song
            binding?.apply {
                // Only the first row exposes the play/stop card, and that card acts on the first
                // entry of RoomManager's list rather than on this row's item.
                if (position == 0) {
                    cardView.visibility = View.VISIBLE
                } else {
                    cardView.visibility = View.GONE
                }
                // The icon shows global playback state, not whether this particular entry is the
                // one playing.
                if (RoomManager.isMusicActive()) {
                    removeIcon.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.playing_normal)

                } else {
                    removeIcon.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.play_icon)

                }

                // If music is active, it stops and the icon becomes play. Otherwise the first
                // queued entry plays and the icon becomes playing. With an empty queue, nothing
                // happens and the icon stays as it was.
                cardView.setOnClickListener { view ->
                    if (RoomManager.isMusicActive()) {
                        RoomManager.stopMusic()
                        removeIcon.background =
                            ContextCompat.getDrawable(itemView.context, R.drawable.play_icon)

                    } else {
                        val firstOrNull = RoomManager.getBgmList().firstOrNull()
                        firstOrNull?.apply {
                            RoomManager.playBgm(this)
                            removeIcon.background =
                                ContextCompat.getDrawable(itemView.context, R.drawable.playing_normal)
                        }
                    }
                }
                // The image, texts and title listener are bound only when the row has a song.
                if (song != null) {
                    ImageLoader.loadWithOptions(
                        itemView.context,
                        musicItemImage,
                        song.posterUrl, radius = 8, placeholderId = R.drawable.podcast_no_cover, animate = true
                    )
                    // The song name goes into durationText and the singer into artistText.
                    durationText.text = song.name;
                    artistText.text = song.singer;
                    // Equality with getCurrentBgm() uses equals. Afterwards, notifyDataSetChanged
                    // rebinds every row so the card and icons follow the changed queue.
                    titleText.setOnClickListener { view ->
                        if (item != null) {
                            if (RoomManager.getCurrentBgm() == item) {
                                RoomManager.playFirstBgm();
                            } else {
                                RoomManager.removeBgm(item);
                            }
                        }
                        notifyDataSetChanged();
                    };
                }
            }
        }
    }


    inner class RoomDetailEpisodeViewHolder(itemView: View) :
        BindViewHolder<RoomBgm, RoomDetailMusicSelectedListItemBinding>(itemView) {
        override fun bind(position: Int, item: RoomBgm?) {
            // episode may be null here, because the view type only ensures that song was null.
            val episode = item?.episode
            binding?.apply {
                if (RoomManager.isMusicActive()) {
                    removeIcon.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.playing_normal)
                } else {
                    removeIcon.background = ContextCompat.getDrawable(itemView.context, R.drawable.play_icon)
                }
                // Same first-row rule as the song holder: the card controls the head of
                // RoomManager's list.
                if(position==0){
                    cardView.visibility = View.VISIBLE
                }else{
                    cardView.visibility = View.GONE
                }
                cardView.setOnClickListener { view ->
                    if (RoomManager.isMusicActive()) {
                        RoomManager.stopMusic()
                        removeIcon.background =
                            ContextCompat.getDrawable(itemView.context, R.drawable.play_icon)
                    } else {
                        RoomManager.getBgmList().firstOrNull()?.apply {
                            RoomManager.playBgm(this)
                            removeIcon.background =
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.playing_normal
                                )
                        }
                    }
                }
                if (episode != null) {
                    // Loads the episode's mini-size cover and passes the podcast summary's cover
                    // as listenerUrl; either URL may be null through the safe calls.
                    ImageLoader.loadWithOptions(
                        itemView.context,
                        musicItemImage, episode.cover_image?.mini_size_url, radius = 8, placeholderId = R.drawable.podcast_no_cover, animate = true,
                        listenerUrl = episode.podcast_summary?.cover_image?.mini_size_url
                    )
                    // The episode title goes into durationText and the podcast title into
                    // artistText.
                    durationText.text = episode.title
                    artistText.text = episode.podcast_summary?.title;
                    // Empty listener: the cover area consumes its own clicks
                    coverContainer.setOnClickListener {
                    }
                    // Same current-versus-other rule as the song row, but this listener does not
                    // call notifyDataSetChanged.
                    titleText.setOnClickListener { view ->
                        if (RoomManager.getCurrentBgm() == item) {
                            RoomManager.playFirstBgm();
                        } else {
                            RoomManager.removeBgm(item);
                        }
                    };

                    // throttleClicks drops rapid repeat taps. The cover image opens the podcast
                    // page for this episode.
                    musicItemImage.throttleClicks().subscribe {
                        PodcastDetailActivity.openFromEpisode(
                            itemView.context, episode);
                    }
                    // A tap elsewhere on the row opens the episode detail page.
                    root.throttleClicks().subscribe {
                        EpisodeDetailActivity.start(itemView.context, episode)
                    }
                }
            }
        }
    }
}
