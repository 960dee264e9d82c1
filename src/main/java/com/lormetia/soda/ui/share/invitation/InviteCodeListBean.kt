/*
 * Serializable wrapper around a nullable list of invite codes.
 */
package com.lormetia.soda.ui.share.invitation

import java.io.Serializable
import java.util.ArrayList

class InviteCodeListBean:Serializable {
    var invite_code_list:ArrayList<InviteCodeBean>? = null
}
