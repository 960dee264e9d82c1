/*
 * Paged list of room members drawn by RoomDetailMemberAdapter over RoomDetailMemberListViewModel.
 * The refresh gesture sends no request from here, while reaching the end fetches the next page for
 * the room id read from the activity-scoped RoomDetailViewModel.
 */
package com.lormetia.soda.ui.live.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.databinding.RoomDetailMemberListFragmentLayoutBinding
import com.lormetia.soda.ui.live.LiveUser
import com.scwang.smartrefresh.layout.api.RefreshLayout

class RoomDetailMemberListFragment : BaseListFragment<RoomDetailMemberListViewModel, LiveUser, RoomDetailMemberAdapter>() {
    private var binding: RoomDetailMemberListFragmentLayoutBinding? = null

    val parentViewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity)[RoomDetailViewModel::class.java]
    }

    override fun getLayoutId(): Int =
        R.layout.room_detail_member_list_fragment_layout

    override fun initData() {
    }

    override fun setupView(view: View) {
        binding = DataBindingUtil.bind(view)
    }

    override fun bindContentView(view: View) {
    }

    override fun createAdapter(): RoomDetailMemberAdapter = RoomDetailMemberAdapter(requireContext())

    override fun onViewModelReady() {
        super.onViewModelReady()
    }

    /**
     * Left empty, so pulling to refresh triggers no reload from this fragment.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // false keeps the current lastScore cursor, so the request continues after the last page
        // loaded.
        viewModel.loadMembers(false, parentViewModel.joinRoom?.room?.id.toString())
    }
}
