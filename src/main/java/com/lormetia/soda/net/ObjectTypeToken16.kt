/*
 * Gson type token over Any, giving fromJson an unrestricted target type for parsing.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken16: TypeToken<Any>()
