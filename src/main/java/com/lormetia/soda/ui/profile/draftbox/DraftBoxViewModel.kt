/*
 * Holds the draft box's selection state: whether select mode is on, the selected drafts, and their
 * posted count.
 */
package com.lormetia.soda.ui.profile.draftbox

import androidx.lifecycle.MutableLiveData
import com.lormetia.soda.base.BaseListViewModel
import com.lormetia.soda.record.RecordDraft

class DraftBoxViewModel : BaseListViewModel<RecordDraft>() {
    val selectMode = MutableLiveData(false)
    val selectedCount = MutableLiveData<Int>()
    val selectedDrafts = ArrayList<RecordDraft>()
}
