/*
 * Pages through a user's created contributions, restarting from lastScore 0 on refresh and putting
 * an empty Episode at index 0 of the refreshed page. Each page goes through createPageTransformer
 * into a BaseListObserver.
 */
package com.lormetia.soda.ui.profile.episode

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.utils.AppContext

class MyEpisodeListViewModel: BaseListViewModel<Episode>() {

    private var userId: String? = null
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            lastScore = 0
        }
        // When userId equals sourceName, both OK and WAIT_TO_AUDIT are requested as ordinal
        // strings; otherwise only OK is requested.
        val statusStrings = if (userId == AppContext.getInstance().sourceName) {
            arrayOf(
                ContributionStatus.CONTRIBUTION_STATUS_OK.ordinal.toString(),
                ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT.ordinal.toString()
            )
        } else {
            arrayOf(ContributionStatus.CONTRIBUTION_STATUS_OK.ordinal.toString())
        }

        SodaApi2.listUserCreatedContributions(userId, statusStrings, lastScore).map { pageBean ->
            if (isRefresh) {
                // A null list is replaced so that the header can still be inserted into an empty
                // first page.
                if (pageBean.list == null) {
                    pageBean.list = ArrayList()
                }
                // An empty Episode at the top of the first page serves as the list header
                val header = Episode()
                pageBean.list?.add(0, header)
            }
            pageBean
        }.compose(
            createPageTransformer(isRefresh)
        ).subscribe(
            object : BaseListObserver(this, isRefresh) {}
        )
    }

    /**
     * Set this before loadData; until it is set, a null id is passed to the request.
     */
    fun setUserId(id:String?) {
        this.userId = id
    }

}
