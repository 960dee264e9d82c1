/*
 * Lists the gift ranking in a RecyclerView and shows the current user's own entry in a separate
 * fixed item layout. setupView must bind the layout before initView runs, because initView does
 * nothing when binding is null. initData installs a callback on GiftViewModel that fills both the
 * list and the own-entry row whenever a ranking arrives.
 */
package com.lormetia.soda.ui.live.gift

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseFragment
import com.lormetia.soda.databinding.LiveRoomGiftListFragmentBinding
import com.lormetia.soda.ui.live.detail.GiftViewModel
import com.lormetia.soda.ui.live.detail.RoomDetailViewModel

class LiveRoomGiftRankingFragment : BaseFragment<GiftViewModel>() {
    private var binding: LiveRoomGiftListFragmentBinding? = null
    /**
     * The cast requires the fragment to be attached to an AppCompatActivity, so that it shares the
     * activity's view model.
     */
    private val roomViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)
            .get(RoomDetailViewModel::class.java)
    }

    val adapter by lazy {
        LiveRoomGiftListUserAdapter(requireContext())
    }

    /**
     * Wraps the included giftListItem layout rather than a recycled row, so it stays visible
     * regardless of scrolling.
     */
    var memberViewHolder: GiftListMemberViewHolder? = null

    override fun initView(view: View) {
        binding?.let { binding ->
            binding.giftRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.giftRecyclerView.adapter = adapter

            val itemLayout = binding.giftListItem.giftListItemLayout
            memberViewHolder = GiftListMemberViewHolder(
                itemLayout
            )
        }
    }

    override fun initData() {
        // Replaces any earlier rankingCallback on this view model. The index is the 0-based
        // position of the own user in the list; for example, third place gives 2. A user not in
        // the list gives -1 from indexOfFirst, and a null list gives -1 through the elvis.
        viewModel.rankingCallback = {
            adapter.setData(it.list)

            val ownRanking = it.ownRanking
            val index =
                it.list?.indexOfFirst { userRanking -> userRanking?.user == ownRanking?.user }
            memberViewHolder?.bindData(index ?: -1, ownRanking)
        }
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_room_gift_list_fragment
    }
}
