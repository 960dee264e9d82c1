/*
 * Type token for Any, so Gson applies its default mapping to arbitrary JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken18: TypeToken<Any>()
