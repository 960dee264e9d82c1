/*
 * Shows at most two floating gift banners for a live room. sendGift feeds them through a
 * PublishSubject, and the adapter subscribes to it only while attached to a RecyclerView. Gifts
 * arrive in 250 ms batches and are handled on the main thread. A gift equal to one already in
 * gifts (same goods, sender and recipient) adds its count to that row and restarts the row's
 * timer. Any other gift is appended, or, when two are shown, replaces the one with the lowest
 * payBubble. Each entry has its own removal timer, sized by getShowDuration.
 */
package com.lormetia.soda.ui.live.gift

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.databinding.FloatGiftItemBinding
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.Goods
import com.lormetia.soda.ui.live.setting.RoomDetailUserDialog
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.span.GoodsSpan
import com.lormetia.soda.view.gift.GiftViewHolder
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.ranges.coerceAtMost

class GiftFloatListAdapter(context: Context) : BaseAdapter<GiftWrapper>(context) {

    /**
     * This is the entry point for sendGift. A PublishSubject keeps no history, so anything sent
     * before subscribeGifts runs, or after detach, never reaches the list.
     */
    private val giftSubject = PublishSubject.create<GiftWrapper>()
    /**
     * Holds the rows in display order. Lookups go through GiftWrapper.equals, so a repeat of the
     * same goods from the same sender to the same recipient is found as the existing entry.
     */
    val gifts = Collections.synchronizedList(arrayListOf<GiftWrapper>())
    /**
     * Used only to reach the visible holder when merging. While it is null, childCount reads as 0
     * and no count merge takes place.
     */
    var recyclerView: RecyclerView? = null
    /**
     * This is the upper bound on rows. subscribeGifts keeps gifts at this size by replacement, and
     * getItemCount caps at it.
     */
    val maxCount = 2
    private var giftDisposable: Disposable? = null

    /**
     * Buffers without dropping, then emits each 250 ms window as one list, which may be empty. The
     * list is handled on the main thread, the same thread the removal timers deliver on.
     */
    private fun subscribeGifts(): Disposable {
        return giftSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .buffer(250, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newGifts-> kotlin.run{
                // Empty windows arrive every 250 ms even when no gifts are sent, and returning
                // early avoids a full rebind for them.
                if (newGifts.isEmpty()) {
                    return@subscribe;
                }
                try {
                    for (newGift in newGifts) {
                        var index = gifts.indexOf(newGift)
                        if (index != -1 && gifts.size >0) {
                            // Already shown: merge the counts into the visible item and restart its timer
                            newGift.index = index;
                            var oldGift = gifts.get(index)
                            // Treats the index-th child view as the row for gifts[index]. When
                            // fewer children are laid out, the count is not merged.
                            if ((recyclerView?.childCount ?: 0) > index) {
                                var holder = recyclerView?.getChildViewHolder(recyclerView!![index])
                                if (holder is FloatGiftViewHolder){
                                    oldGift?.let {
                                        // mergeGift adds newGift's goodsCount onto oldGift's goods
                                        // in place and returns oldGift itself. The assignment
                                        // below therefore keeps the same goods object.
                                        val result = holder.mergeGift(index, oldGift, newGift)
                                        oldGift.gift = result?.gift
                                    }
                                }
                            }
                            if (oldGift != null) {
                                oldGift.showTimerDisposable?.dispose();
                            }
                            // The timer is built from newGift, so its length follows the newest
                            // send. Removal still finds oldGift because the two are equal under
                            // GiftWrapper.equals.
                            oldGift?.showTimerDisposable = scheduleRemoval(newGift);

                        } else {
                            if (gifts.size == maxCount) {
                                // List is full: replace the cheapest gift
                                var minTimeGift = gifts.minWith(Comparator { o1,o2 -> kotlin.run{
                                    var vb1 = o1?.gift?.payBubble ?: 0;
                                    var vb2 = o2?.gift?.payBubble ?: 0;
                                    if (vb1 > vb2) 1 else -1
                                } })
                                if (minTimeGift != null) {
                                    index = gifts.indexOf(minTimeGift)
                                    if (gifts.size > index) {
                                        gifts.remove(minTimeGift);
                                        // Disposing the evicted entry's timer keeps it from later
                                        // removing an equal entry that arrives afterwards.
                                        minTimeGift.showTimerDisposable?.dispose();
                                    }
                                    gifts.add(newGift);
                                    newGift.showTimerDisposable = scheduleRemoval(newGift);
                                }
                            } else {
                                newGift.showTimerDisposable = scheduleRemoval(newGift);
                                gifts.add(newGift)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Does one full rebind per batch, because merges, evictions and appends can each
                // shift positions.
                notifyDataSetChanged()
            } }, { e ->
                Log.d("GiftListLayout", ": ${e.localizedMessage}")
            })

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        giftDisposable = subscribeGifts()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        giftDisposable?.dispose()
    }

    /**
     * Fires once after the gift's showTime. If the entry was already evicted or removed, the index
     * lookup and bounds check make it do nothing. Otherwise notifyItemRemoved updates only that
     * row.
     */
    private fun scheduleRemoval(gift: GiftWrapper): Disposable {
        return Observable.timer(gift.showTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val index = gifts.indexOf(gift);
                    if (index != -1 && gifts.size > index) {
                        gifts.removeAt(index);
                        notifyItemRemoved(index);
                    }
                }
    }


    /**
     * Never reports more than maxCount rows.
     */
    override fun getItemCount(): Int = gifts.size.coerceAtMost(maxCount)

    override fun onBindViewHolder(holder: BaseViewHolder<GiftWrapper>, position: Int) {
        // Positions past the end of gifts bind null, which leaves that row's views unchanged.
        if (gifts.size > position) {
            holder.bindData(position, gifts[position])
        } else {
            holder.bindData(position, null)
        }

    }

    /**
     * Nothing is shown until the current 250 ms window closes.
     */
    fun sendGift(user: LiveUser?, giveToUser: LiveUser?, goods: Goods?) {
        val currentTimeMillis = System.currentTimeMillis()
        val giftWrapper = GiftWrapper()
        giftWrapper.let {
            it.gift = goods
            it.user = user
            it.giveToUser = giveToUser
            // Display length is fixed from the price when the wrapper is created. A later merge
            // restarts the timer with the newest send's length.
            it.showTime = getShowDuration(goods?.payBubble ?: 0)
            it.startShowTime = currentTimeMillis
        }
        giftSubject.onNext(giftWrapper);
    }

    inner class FloatGiftViewHolder(itemView: View) : GiftViewHolder<GiftWrapper>(itemView) {

        private var binding: FloatGiftItemBinding? = null
        /**
         * Records the position of the last bind, which a throttled update reuses when it rebinds
         * this row.
         */
        var currentPosition = 0
            private set

        init {
            binding = DataBindingUtil.bind<FloatGiftItemBinding>(itemView)
            // Collapses bursts of merges into this row, so it rebinds at most once per 500 ms,
            // with the latest wrapper, at currentPosition.
            getUpdateSubject()
                    .throttleLast(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        Log.d("GiftListLayout", "updateGift: ")
                        bindData(currentPosition, it)
                    }
        }

        /**
         * index is not used. The count change mutates the goods object that gifts also holds, and
         * the redraw goes through the throttled update stream rather than a direct bind.
         */
        fun mergeGift(index: Int, oldGift: GiftWrapper?, newGift: GiftWrapper?): GiftWrapper? {
            if (oldGift?.gift != null) {
                oldGift.gift?.goodsCount = (oldGift.gift?.goodsCount ?: 0) + (newGift?.gift?.goodsCount ?: 0)
                getUpdateSubject().onNext(oldGift)
            }
            return oldGift;
        }

        override fun bindData(position: Int, data: GiftWrapper?) {
            this.currentPosition = position
            binding?.apply {
                data?.let {
                    floatGiftUser.setHeaderStyle(28F, 0F, false, 0F, ContextCompat.getColor(itemView.context, R.color.colorBackground))
                    val userNickname = (data.user?.user?.nickname ?: "") + " "
                    val giveNickname = data.giveToUser?.user?.nickname ?: ""

                    val giftName = data.gift?.name ?: ""
                    // The leading name is "你" when the recipient's user_id equals AppContext's
                    // source. Otherwise it is the sender's nickname with a trailing space, and
                    // only in that case is the leading part colored.
                    var giveToName = "你"
                    val giveToUserId = data.giveToUser?.user?.user_id
                    if (giveToUserId != AppContext.getInstance().source) {
                        giveToName = userNickname
                    }

                    val desc = "$giveToName" + "送给 " + giveNickname + " $giftName"
                    val giftSpanString = SpannableString(desc)
                    // The goods span covers the trailing gift name, measured back from the end of
                    // the text.
                    giftSpanString.setSpan(GoodsSpan(itemView.context, data.gift, itemView), giftSpanString.length - giftName.length, giftSpanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (giveToUserId != AppContext.getInstance().source) {
                        giftSpanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.c_05FFCC)), 0, userNickname.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Offset 3 skips "送给 " (two characters and a space). With giveToName "ab "
                    // (length 3), the text is "ab 送给 cd ring", and the recipient "cd" spans 6 to
                    // 8.
                    giftSpanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorWhite)), giveToName.length + 3, giveToName.length + 3 + giveNickname.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    nameText.text = giftSpanString

                    val user = data.user
                    user?.run {
                        // Tapping the sender's avatar opens a RoomDetailUserDialog for that
                        // sender.
                        floatGiftUser.bindUser(user.user, true, {
                            RoomDetailUserDialog(itemView.context).showUser(user)
                        })
                    }

                }


            }
        }


    }

    // Display time in milliseconds, based on the gift price
    private fun getShowDuration(payBubble: Long): Long {
        // Prices outside the listed ranges get 1000 ms. For example, 6 gives 2000 and 520 gives
        // 5000, but 60 and 999 give 1000.
        if (payBubble <= 6) {
            return 2000L
        } else if (payBubble in 10..50) {
            return 4000L
        } else if (payBubble in 100..888) {
            return 5000L
        } else if (payBubble == 1000L) {
            return 6000L
        } else if (payBubble in 6666..8888) {
            return 8000L
        } else if (payBubble in 10000..30000) {
            return 10000L
        }
        return 1000L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GiftWrapper> {
        // The view is inflated without a parent, so it does not get the RecyclerView's layout
        // params at inflate time.
        val inflate: View = View.inflate(parent.context, R.layout.float_gift_item, null)
        return FloatGiftViewHolder(inflate)
    }
}
