/*
 * Preserves ResponseBean<InviteCodeListBean> so the wrapper's generic payload is parsed as
 * InviteCodeListBean.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.share.invitation.InviteCodeListBean

class InviteCodeListResponseTypeToken: TypeToken<ResponseBean<InviteCodeListBean>>()
