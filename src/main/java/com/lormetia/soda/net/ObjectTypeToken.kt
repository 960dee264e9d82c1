/*
 * Type token for Any, so Gson picks its default object mapping for arbitrary JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken: TypeToken<Any>()
