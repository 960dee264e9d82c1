/*
 * Gson type token over Any, leaving the result shape entirely to the JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken19: TypeToken<Any>()
