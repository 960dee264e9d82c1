/*
 * Lists the possible request states, each paired with an integer code. The Codec methods convert a
 * state to its integer code and turn either a code or a constant name back into a state.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.utils.GsonUtils.Codec
import java.io.Serializable

enum class BeHostRequestStatus(var value: Int) : Serializable, Codec<BeHostRequestStatus> {
    /*
     * 申请状态 - 未指定
     */
    BE_HOST_REQUEST_STATUS_UNSPECIFIED(0),
    /*
     * 申请状态 - 等待审核
     */
    BE_HOST_REQUEST_STATUS_WAIT_AUDIT(1),
    /*
     * 申请状态 - 已经通过
     */
    BE_HOST_REQUEST_STATUS_APPROVED(2),
    /*
     * 申请状态 - 已被拒绝
     */
    BE_HOST_REQUEST_STATUS_REJECTED(3),
    /*
     * 申请状态 - 申请过期
     */
    BE_HOST_REQUEST_STATUS_EXPIRED(4);

    /**
     * Gives the numeric code rather than the name, e.g. APPROVED becomes 2.
     */
    override fun serialize(): Int {
        return value
    }

    /**
     * Ignores the receiver and decides from s alone. For example, "3" or
     * "BE_HOST_REQUEST_STATUS_REJECTED" gives REJECTED, while null, "0", "7" or any other text
     * falls through to UNSPECIFIED.
     */
    override fun deserialize(s: String?): BeHostRequestStatus {
        return when (s) {
            BeHostRequestStatus.BE_HOST_REQUEST_STATUS_WAIT_AUDIT.name, "1" -> BeHostRequestStatus.BE_HOST_REQUEST_STATUS_WAIT_AUDIT
            BeHostRequestStatus.BE_HOST_REQUEST_STATUS_APPROVED.name, "2" -> BeHostRequestStatus.BE_HOST_REQUEST_STATUS_APPROVED
            BeHostRequestStatus.BE_HOST_REQUEST_STATUS_REJECTED.name, "3" -> BeHostRequestStatus.BE_HOST_REQUEST_STATUS_REJECTED
            BeHostRequestStatus.BE_HOST_REQUEST_STATUS_EXPIRED.name, "4" -> BeHostRequestStatus.BE_HOST_REQUEST_STATUS_EXPIRED
            else -> BeHostRequestStatus.BE_HOST_REQUEST_STATUS_UNSPECIFIED
        }
    }
}
