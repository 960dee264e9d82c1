/*
 * Lists pending seat requests, held as RTM events, with one row type for users applying for a seat
 * and one for invitations. getItemViewType picks the holder by the event's class, and both holders
 * inflate the same row layout but show different actions. Both holders read the activity-scoped
 * RoomDetailViewModel and RoomDetailSettingViewModel. A click checks liveUsers against seatCount
 * and calls followRoom with the request id. In the callback it removes the bound event from
 * viewModel.events and publishes the new size through countLiveData, which the dialog observes to
 * reload this list.
 */
package com.lormetia.soda.ui.live.seat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.RoomDetailSeatItemBinding
import com.lormetia.soda.ui.live.RtmMessageUtil
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel
import com.lormetia.soda.ui.live.event.RtmBaseEvent
import com.lormetia.soda.ui.live.event.SomeoneApplyToBeHostEvent
import com.lormetia.soda.ui.live.event.SomeoneInviteToBeHostEvent
import com.lormetia.soda.ui.live.setting.RoomDetailSettingViewModel
import com.lormetia.soda.utils.ToastUtils
import com.lormetia.soda.utils.wrapper.QsAppLogWrapper
import com.lormetia.soda.view.UserHeaderView

class RoomDetailSeatAdapter(context: Context) : BaseAdapter<RtmBaseEvent>(context) {
    /**
     * Resolved on first access from the activity's ViewModelStore, so it is the same instance any
     * other lookup with that activity gets; if context is not an AppCompatActivity, the cast
     * throws at that moment.
     */
    val viewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailViewModel::class.java)
    }
    /**
     * Supplies seatCount, the limit that liveUsers must stay below before a request is accepted.
     */
    val settingViewModel: RoomDetailSettingViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(RoomDetailSettingViewModel::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RtmBaseEvent> {
        // View type 0 is returned only for apply events; any other value gets the invite holder.
        return if (viewType == 0)
            RoomDetailSeatViewHolder(inflateView(parent, R.layout.room_detail_seat_item))
        else
            RoomDetailInviteSeatViewHolder(inflateView(parent, R.layout.room_detail_seat_item))
    }

    // 0: someone applied to be host, 1: someone was invited to be host
    override fun getItemViewType(position: Int): Int {
        return if (getDataList()[position] is SomeoneApplyToBeHostEvent) {
            0
        } else {
            1
        }
    }

    /**
     * Row for a user asking for a seat; only owners or admins get an active accept action.
     */
    inner class RoomDetailSeatViewHolder(itemView: View) :
        BindViewHolder<RtmBaseEvent, RoomDetailSeatItemBinding>(
            itemView
        ) {
        override fun bindData(position: Int, item: RtmBaseEvent?) {
            mBinding?.let {
                // The cast smart-casts item for the rest of the block; a null item passes the cast
                // and leaves the row unbound.
                item as SomeoneApplyToBeHostEvent?
                if (item != null) {
                    item.liveUser?.let {
                        mBinding!!.e.setUserInfo(it.user)
                        mBinding!!.e.setHeaderStyle(38f, borderColorRes = 2131099839)
                        mBinding!!.f.text = it.user?.nickname
                    }
                    // Owners or admins get b visible; other users get b INVISIBLE, so it keeps its
                    // space, with c shown instead. a is hidden in both cases.
                    if (viewModel.isOwnerOrAdmin()) {
                        mBinding!!.b.visibility = View.VISIBLE
                        mBinding!!.c.visibility = View.GONE
                        mBinding!!.a.visibility = View.GONE
                    } else {
                        mBinding!!.b.visibility = View.INVISIBLE
                        mBinding!!.c.visibility = View.VISIBLE
                        mBinding!!.a.visibility = View.GONE
                    }
                    // Capacity is checked at click time, not bind time, so seats taken after
                    // binding are counted. Example: seatCount 8 with 8 liveUsers makes 8 < 8
                    // false, so a toast is shown and followRoom is not called.
                    mBinding!!.b.setOnClickListener {
                        if (viewModel.liveUsers.size < (settingViewModel.seatCount.value as Int)) {
                            // retryCallback gets the base event id before followRoom runs; it is
                            // skipped when the id or the callback is null.
                            item.base_event?.id?.also {
                                viewModel.retryCallback?.invoke(it)
                            }

                            // Logs the acceptance with the applicant's id and nickname, either of
                            // which may be null.
                            QsAppLogWrapper.onEventRoom(
                                "agree_take_seat_apply",
                                viewModel.joinRoom?.room,
                                mutableMapOf(
                                    Pair(
                                        "from_user_id",
                                        item.liveUser?.user?.user_id
                                    ),
                                    Pair(
                                        "from_user_nickname",
                                        item.liveUser?.user?.nickname
                                    )
                                )
                            )
                            // The lambda is handed to followRoom, which decides when it runs;
                            // inside it a chat message names the applicant before the request
                            // leaves the list.
                            viewModel.followRoom(item.beHostRequest?.id?.toString()) {
                                RtmMessageUtil.createChatMessage(
                                    "${item.liveUser?.user?.nickname} 上麦了",
                                    item.liveUser
                                )
                                // The bound event itself is removed, so changes to the list since
                                // binding do not affect which entry goes.
                                viewModel.events.remove(item)
                                // Setting countLiveData fires the dialog's observer, which
                                // rewrites the title count and reloads the list; assigning value
                                // needs the main thread.
                                viewModel.countLiveData.value = viewModel.events.size
                            }
                        } else {
                            // When seats are full the request is still removed from events, so it
                            // drops out of the list too.
                            ToastUtils.showStyled(itemView.context, "麦位已满")
                            viewModel.events.remove(item)
                            viewModel.countLiveData.value = viewModel.events.size
                        }
                    }
                }

            }

        }
    }

    /**
     * Row for a seat invitation; a is the only action, and accepting puts the local user on a
     * seat.
     */
    inner class RoomDetailInviteSeatViewHolder(itemView: View) :
        BindViewHolder<RtmBaseEvent, RoomDetailSeatItemBinding>(
            itemView
        ) {
        override fun bindData(position: Int, item: RtmBaseEvent?) {
            mBinding?.let {
                item as SomeoneInviteToBeHostEvent?
                if (item != null) {
                    item.liveUser?.let {
                        mBinding!!.e.setUserInfo(it.user)
                        mBinding!!.e.setHeaderStyle(38f, borderColorRes = 2131099839)
                        mBinding!!.f.text = it.user?.nickname
                    }
                    // b is INVISIBLE and keeps its space, c is GONE, and a is the only visible
                    // action.
                    mBinding!!.b.visibility = View.INVISIBLE
                    mBinding!!.c.visibility = View.GONE
                    mBinding!!.a.visibility = View.VISIBLE
                    mBinding!!.a.setOnClickListener {
                        // Same capacity test as the apply row, but no retryCallback call or log
                        // event is sent.
                        if (viewModel.liveUsers.size < (settingViewModel.seatCount.value as Int)) {
                            viewModel.followRoom(item.beHostRequest?.id?.toString()) {
                                // The message names the local user rather than the event's
                                // liveUser, because the local user is the one taking the seat.
                                RtmMessageUtil.createChatMessage(
                                    "${viewModel.localUser?.user?.nickname} 上麦了",
                                    viewModel.localUser
                                )
                                viewModel.events.remove(item)
                                viewModel.countLiveData.value = viewModel.events.size
                            }
                        } else {
                            ToastUtils.showStyled(itemView.context, "麦位已满")
                            viewModel.events.remove(item)
                            viewModel.countLiveData.value = viewModel.events.size
                        }
                    }
                }

            }

        }
    }


}
