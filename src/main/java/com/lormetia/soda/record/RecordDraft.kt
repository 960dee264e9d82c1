/*
 * Holds the details of one saved recording draft in mutable, Serializable fields, and bases
 * equality on createTime alone.
 */
package com.lormetia.soda.record

import java.io.Serializable

data class RecordDraft(
    var createTime: Long = 0,
    var coverImage: String? = null,
    var name: String? = null,
    var desc: String? = null,
    var fileName: String? = null,
    var length: Long = 0,
    var lastModTime: Long = 0,
    var id: String? = null,
    var isReView: Boolean = false
) : Serializable {

    /**
     * Two drafts are equal when their createTime matches, whatever their other fields hold;
     * RecordDraftRepository.saveDraft uses this to replace a stored copy of the same draft.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecordDraft

        if (createTime != other.createTime) return false

        return true
    }

    override fun hashCode(): Int {
        return createTime.hashCode()
    }
}
