/*
 * Preserves ResponseBean<UserInfo> so Gson fills the wrapper's payload as a UserInfo.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.profile.presenter.UserInfo

class UserInfoResponseTypeToken2: TypeToken<ResponseBean<UserInfo>>()
