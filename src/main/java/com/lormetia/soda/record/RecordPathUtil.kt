/*
 * Returns RecordDraftRepository.buildRecordName(createTime) unchanged, so a draft's path and its
 * record name always match.
 */
package com.lormetia.soda.record

/**
 * Where a recording's files live: a draft's folder under QsRecorder's base directory is named
 * from its createTime.
 */
object RecordPathUtil {
    fun getDraftPath(createTime: Long): String = RecordDraftRepository.buildRecordName(createTime)
}
