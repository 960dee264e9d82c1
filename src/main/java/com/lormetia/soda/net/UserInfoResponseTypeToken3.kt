/*
 * Gson type token over ResponseBean<UserInfo>, so the payload deserializes as UserInfo.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.profile.presenter.UserInfo

class UserInfoResponseTypeToken3: TypeToken<ResponseBean<UserInfo>>()
