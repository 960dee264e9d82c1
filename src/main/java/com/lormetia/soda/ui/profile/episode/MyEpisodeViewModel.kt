/*
 * Builds a profile preview from local record drafts and a short list of the user's episodes.
 * loadDrafts reads the drafts under review. If there are any, their server statuses are applied to
 * the saved list before the unreviewed drafts are observed. subscribeDrafts stores each draft list
 * and requests the first page of contributions. It trims that page to a two- or three-item
 * preview, with an optional "more" entry, and delivers it through BaseListObserver as a refresh.
 * When the page completes, draftListCallback receives the drafts.
 */
package com.lormetia.soda.ui.profile.episode

import com.lormetia.soda.base.BaseListObserver
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.entity.ContributionReviewStatus
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.net.PageBean
import com.lormetia.soda.net.SodaApi2
import com.lormetia.soda.record.ContributionStatusInfo
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.record.RecordDraftRepository
import com.lormetia.soda.utils.AppContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class MyEpisodeViewModel: BaseListViewModel<Episode>() {
    /**
     * Compared with AppContext's sourceName to choose the requested statuses and the preview
     * length.
     */
    var userId: String? = null
    var draftListCallback: ((ArrayList<RecordDraft?>) -> Unit)? = null
    /**
     * Replaced by each list that reaches fetchEpisodesForDrafts; its size decides whether the
     * own-profile preview is cut to two items.
     */
    var drafts: ArrayList<RecordDraft?> = ArrayList()
    /**
     * Set to true when more episodes came back than the preview shows.
     */
    var showMoreFooter: Boolean = false
    /**
     * The last status map from the server, keyed by draft id.
     */
    var statusMap: Map<String, ContributionStatusInfo>? = null

    fun loadDrafts() {
        RecordDraftRepository
            .observeReviewingDrafts()
            .subscribe(this::onDraftsReady)
    }

    /**
     * With no drafts under review there is nothing to ask the server, so the unreviewed drafts are
     * observed directly.
     */
    private fun onDraftsReady(draftList: ArrayList<RecordDraft?>) {
        val statusObserver: Observable<ArrayList<RecordDraft?>> =
            if (draftList.isNotEmpty()) {
                fetchDraftStatuses(draftList.map { it?.id }.toTypedArray())
            } else {
                RecordDraftRepository.observeUnreviewedDrafts()
            }
        subscribeDrafts(statusObserver)
    }

    /**
     * Each emitted draft list triggers a fresh episode request, which is then trimmed and handled
     * as a refresh page.
     */
    fun subscribeDrafts(draftListObserver: Observable<ArrayList<RecordDraft?>>) {
        draftListObserver
            .flatMap(this::fetchEpisodesForDrafts)
            .map(this::limitPreviewEpisodes)
            .compose(createPageTransformer(true))
            .subscribe(
                object : BaseListObserver(this, true) {
                    override fun onComplete() {
                        super.onComplete()
                        // drafts was set by fetchEpisodesForDrafts for this emission, so the
                        // callback sees the drafts that match this page.
                        draftListCallback?.invoke(drafts)
                    }
                }
            )
    }

    /**
     * Example: on the own profile with 1 draft and 4 episodes, maxItems is 2 and showMoreFooter
     * becomes true, giving 2 episodes plus an empty footer Episode. For another user with 3
     * episodes, all 3 are kept and no footer is added.
     */
    private fun limitPreviewEpisodes(bean: PageBean<ArrayList<Episode>>): PageBean<ArrayList<Episode>> {
        val draftCount = drafts.size
        val episodes = bean.list

        val selected = ArrayList<Episode>()
        if (episodes != null) {
            // The own profile with drafts previews two episodes, otherwise three
            val maxItems =
                if (userId == AppContext.getInstance().sourceName && draftCount > 0) {
                    if (episodes.size > 2) {
                        showMoreFooter = true
                        2
                    } else {
                        episodes.size
                    }
                } else {
                    if (episodes.size > 3) {
                        showMoreFooter = true
                    }
                    minOf(3, episodes.size)
                }

            episodes.forEachIndexed { index, item ->
                if (index < maxItems) {
                    selected.add(item)
                }
            }

            // An empty Episode at the end stands for the "more" entry
            if (showMoreFooter) {
                selected.add(Episode())
            }
        }
        // A null list from the server becomes an empty list.
        bean.list = selected
        return bean
    }

    fun fetchDraftStatuses(ids: Array<String?>?): Observable<ArrayList<RecordDraft?>> {
        return SodaApi2.getEpisodeStatuses(ids).flatMap(this::applyReviewStatus)
    }

    /**
     * Drafts whose status is REJECTED stay saved but are marked as not under review. Drafts that
     * are DELETED, OK or HIDE are removed from the saved list. Any other status, or no entry,
     * leaves the draft unchanged.
     */
    private fun applyReviewStatus(bean: ContributionReviewStatus): ObservableSource<ArrayList<RecordDraft?>> {
        statusMap = bean.statues
        if (statusMap?.isNotEmpty() == true) {
            val draftList = RecordDraftRepository.getDraftList()
            var listChanged = false
            // The loop runs over a copy so that draftList can be removed from while iterating.
            for (draft in ArrayList(draftList)) {
                draft?.id?.let { draftId ->
                    val status = statusMap?.get(draftId)?.contributionStatus
                    if (status == ContributionStatus.CONTRIBUTION_STATUS_REJECTED) {
                        draft?.isReView = false
                        listChanged = true
                    } else if (
                        status == ContributionStatus.CONTRIBUTION_STATUS_DELETED ||
                        status == ContributionStatus.CONTRIBUTION_STATUS_OK ||
                        status == ContributionStatus.CONTRIBUTION_STATUS_HIDE
                    ) {
                        draftList.remove(draft)
                        listChanged = true
                    }
                }
            }
            // The list is saved only when at least one draft changed.
            if (listChanged) {
                RecordDraftRepository.saveDraftList(draftList)
            }
        }
        // Whatever the statuses were, the result is the repository's stream of unreviewed drafts.
        return RecordDraftRepository.observeUnreviewedDrafts()
    }

    private fun fetchEpisodesForDrafts(list: ArrayList<RecordDraft?>): ObservableSource<PageBean<ArrayList<Episode>>> {
        drafts = list
        val statusStrings = if (userId == AppContext.getInstance().sourceName) {
            arrayOf(
                ContributionStatus.CONTRIBUTION_STATUS_OK.ordinal.toString(),
                ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT.ordinal.toString()
            )
        } else {
            arrayOf(ContributionStatus.CONTRIBUTION_STATUS_OK.ordinal.toString())
        }
        // Always starts from score 0, so the preview shows the newest page.
        return SodaApi2.listUserCreatedContributions(userId, statusStrings, 0L, 4)
    }
}
