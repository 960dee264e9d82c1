/*
 * Shows a profile's play lists in a refreshable list whose data, adapter and view model come from
 * BaseListFragment. The profile id arrives as the "id" fragment argument, is handed to the
 * adapter, and drives the first preview load in bindContentView. A bus event about a created play
 * list triggers an automatic refresh of the refresh layout. The empty and network-error views
 * share the empty_layout view, and the error state's retry button repeats the same preview load
 * with the stored id.
 */
package com.lormetia.soda.ui.profile

import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseListFragment
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.profile.playlist.ProfilePlayListFragmentAdapter
import com.lormetia.soda.ui.profile.playlist.ProfilePlayListViewModel
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.LiveDataBus
import com.lormetia.soda.view.EmptyLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ProfilePlayListFragment : BaseListFragment<ProfilePlayListViewModel, DiscoverBean,ProfilePlayListFragmentAdapter>(){

    /**
     * Held after bindContentView reads it so the empty-view text and the error retry can use the
     * same id; it stays null when no "id" argument was passed.
     */
    var playListId: String? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_play_list

    override fun initData() {

    }

    override fun bindContentView(view: View) {
        // This must run before the adapter and load lines below, because both of them use this
        // value.
        playListId = arguments?.getString("id")
        adapter.userId = playListId
        // A null id is passed through unchanged; how it is handled is left to the view model.
        viewModel.loadPreviewPlayLists(playListId)

        // A newly created play list updates the refresh layout
        LiveDataBus.get().with("CREATE_PLAY_LIST_EPISODE", Boolean::class.java).observe(this, {
            // The observer is bound to this fragment's lifecycle, so events only arrive while it
            // is active. The safe call does nothing if no refresh layout is present.
            refreshLayout?.autoRefresh()
        })
    }

    override fun createAdapter(): ProfilePlayListFragmentAdapter {
        return ProfilePlayListFragmentAdapter(requireContext())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun showDataEmptyView(isEmpty: Boolean) {
        super.showDataEmptyView(isEmpty)
        val emptyLayout = requireView().findViewById<EmptyLayout>(R.id.empty_layout)
        // The base call runs first, and this then sets the layout's visibility from the same flag.
        emptyLayout.setShown(isEmpty)
        emptyLayout.showState(
            "", if (playListId != null && playListId == AppContext.instance.sourceName) {
                getString(R.string.my_play_list_nothing)
            } else {
                getString(R.string.other_play_list_nothing)
            }, R.drawable.bg_no_play_list
        )
    }

    override fun showNetWorkErrorView(isShow: Throwable) {
        super.showNetWorkErrorView(isShow)
        val emptyLayout = requireView().findViewById<EmptyLayout>(R.id.empty_layout)
        emptyLayout.setShown(true)
        emptyLayout.showState(
            getString(R.string.loading_error), EmptyLayout.getErrorMessage(
                isShow
            ), EmptyLayout.getErrorImageRes(isShow), {
                // Retry repeats the initial preview load for the same play list id.
                viewModel.loadPreviewPlayLists(playListId)
            }
        )
    }

}
