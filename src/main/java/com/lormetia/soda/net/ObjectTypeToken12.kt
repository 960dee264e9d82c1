/*
 * Type token for Any, so Gson chooses its built-in mapping for untyped JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken12: TypeToken<Any>()
