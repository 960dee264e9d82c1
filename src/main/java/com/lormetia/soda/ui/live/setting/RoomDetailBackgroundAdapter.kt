/*
 * Shows the selectable room backgrounds as grid cells: static entries display an image and dynamic
 * entries display a PAG animation. The cell marked as chosen is read from backgroundRelay in the
 * activity-scoped RoomDetailSettingViewModel. A click writes the new choice back into that relay,
 * requests an update through updateRoomInfo, and rebinds every cell so the marker moves.
 * RoomDetailViewModel supplies the joined room whose id that update needs.
 */
package com.lormetia.soda.ui.live.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.ui.live.bean.RoomPublicScreenBean
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomDetailBackgroundItemBinding
import com.lormetia.soda.liveservice.PagPlayer
import com.lormetia.soda.ui.live.bean.RoomBackgroundBean
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import org.libpag.PAGScaleMode

class RoomDetailBackgroundAdapter(context: Context) :
    BaseAdapter<RoomBackgroundBean>(context) {
    val infoViewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java) }
    val viewModel by lazy { ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java) }

    override fun getItemId(position: Int): Long {
        val bean = getData()[position]
        // The id comes from the URL alone, so two entries with the same URL share an id. A null
        // URL hashes to 0 through Kotlin's nullable hashCode.
        return bean.url.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomBackgroundBean> {
        return RoomDetailMoreViewHolder(inflateView(parent, R.layout.room_detail_background_item))
    }

    inner class RoomDetailMoreViewHolder(view: View) :
        BindViewHolder<RoomBackgroundBean?, RoomDetailBackgroundItemBinding>(view) {

        override fun bindData(position: Int, bean: RoomBackgroundBean?) {
            val binding = getBinding()
            binding?.let {
                bean?.let {
                    // These playback settings are applied on every bind, before the selected or
                    // unselected branch below decides whether the animation plays.
                    binding.animationView.setRepeatCount(-1)
                    binding.animationView.setScaleMode(PAGScaleMode.Zoom)
                    if (bean.isDynamic) {
                        binding.badgeImage.visibility = View.GONE
                        binding.titleText.visibility = View.VISIBLE
                        binding.animationView.visibility = View.VISIBLE
                    } else {
                        binding.badgeImage.visibility = View.VISIBLE
                        binding.titleText.visibility = View.GONE
                        binding.animationView.visibility = View.GONE
                        ImageLoader.load(itemView.context, binding.badgeImage, bean.url, centerCrop = true)
                    }

                    // The chosen background is matched by URL, not by object identity. A selected
                    // entry shows the cover and close overlays, and a dynamic one plays its
                    // animation. Other entries hide the overlays with INVISIBLE, which keeps their
                    // space, and a dynamic one only flushes its loaded composition without
                    // playing.
                    if (infoViewModel.backgroundRelay.getValue().url == bean.url) {
                        binding.coverImage.visibility = View.VISIBLE
                        binding.closeImage.visibility = View.VISIBLE
                        if (bean.isDynamic) binding.animationView.setComposition(PagPlayer.loadFile(itemView.context, bean.url ?: ""))
                        if (bean.isDynamic) binding.animationView.play()
                    } else {
                        binding.coverImage.visibility = View.INVISIBLE
                        binding.closeImage.visibility = View.INVISIBLE
                        if (bean.isDynamic) binding.animationView.setComposition(PagPlayer.loadFile(itemView.context, bean.url ?: ""))
                        if (bean.isDynamic) binding.animationView.flush()
                    }

                    // The update request is sent only when a room id is known, and its success
                    // callback only logs an event. The relay update and rebind below run in every
                    // case, so the selection changes locally at once even when the request is
                    // skipped.
                    itemView.setOnClickListener { view ->
                        viewModel?.joinRoom?.room?.id?.let { roomId ->
                            infoViewModel.updateRoomInfo(
                                roomId.toString(),
                                screenBean = RoomPublicScreenBean(bgUrls = arrayListOf(bean.url ?: ""))
                            ) {
                                QsAppLogWrapper.logRoomEvent(
                                    "room_bg_image_update_success",
                                    viewModel.joinRoom?.room
                                )
                            }
                        }
                        infoViewModel.backgroundRelay.accept(bean)
                        // All cells are rebound, not just the two that changed. For example,
                        // picking the third of six entries rebinds all six, so the previous choice
                        // loses its overlays and only the third shows them.
                        notifyItemRangeChanged(0, getData().size)
                    }
                }
            }
        }
    }
}
