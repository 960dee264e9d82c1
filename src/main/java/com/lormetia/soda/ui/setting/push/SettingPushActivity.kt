/*
 * Shows a paged list of podcasts, each with a push switch. Refresh and load-more call the
 * presenter's loadPodcasts. A toggle updates the row's is_need_push at once and then asks the
 * presenter to send it. On failure, the presenter calls onPushChanged to put the old value back.
 */
package com.lormetia.soda.ui.setting.push

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.base.BaseMVPListActivity
import com.lormetia.soda.entity.Podcast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_setting_push.*

class SettingPushActivity :BaseMVPListActivity<SettingPushPresenter, Podcast, SettingPushAdapter>(),SettingPushView {
    companion object{
        fun open(context: Context){
            val intent = Intent(context,SettingPushActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createAdapter(): SettingPushAdapter {
        // The row is marked first, so a rebind shows the new state while the request runs; a null
        // podcast_id sends no request and keeps only the local change.
        return SettingPushAdapter(this){
            position,b -> adapter.getDataList()[position].is_need_push = b
            adapter.getDataList()[position].podcast_id?.let { presenter.updatePush(position, it, b) }
        }
    }

    override fun createPresenter(): SettingPushPresenter {
        return SettingPushPresenter(this,this)
    }

    override fun setContentView(): Int {
        return R.layout.activity_setting_push
    }

    override fun initData() {
        empty_layout.setBackgroundColor(resources.getColor(R.color.colorBackground))
        // autoRefresh goes through onRefresh, so the first load resets lastRequestTime to 0.
        refreshLayout?.autoRefresh()
        empty_layout.setContentBottomMargin(44)
    }

    // Receives the inverse of the requested value after a failed switch; the whole list is
    // redrawn, and bind restores the switch without calling back.
    override fun onPushChanged(position: Int, check: Boolean) {
        adapter.getDataList()[position].is_need_push = check
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadPodcasts(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadPodcasts(true)
    }

    override fun showDataEmptyView(show: Boolean) {
        empty_layout.visibility = if(show) View.VISIBLE else View.GONE
        empty_layout.showState("","",R.mipmap.ic_sub_not_push)
    }
}
