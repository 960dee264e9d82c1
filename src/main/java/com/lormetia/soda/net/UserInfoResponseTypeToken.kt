/*
 * Type token for ResponseBean<UserInfo>, keeping the generic argument available to Gson at
 * runtime.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.profile.presenter.UserInfo

class UserInfoResponseTypeToken: TypeToken<ResponseBean<UserInfo>>()
