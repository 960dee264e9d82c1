/*
 * Resolves to Any, so Gson picks its default object mapping for the JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken8: TypeToken<Any>()
