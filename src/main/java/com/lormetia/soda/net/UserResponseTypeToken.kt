/*
 * Type token for ResponseBean<User>, so Gson parses the wrapper's payload as a User.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.entity.User

class UserResponseTypeToken: TypeToken<ResponseBean<User>>()
