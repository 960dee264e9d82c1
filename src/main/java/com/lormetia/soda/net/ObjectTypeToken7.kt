/*
 * Gson type token over Any, giving an unrestricted deserialization target for JSON input.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken7: TypeToken<Any>()
