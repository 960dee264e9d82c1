/*
 * Gson type token over Any, used where the JSON has no fixed class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken13: TypeToken<Any>()
