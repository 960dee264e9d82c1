/*
 * Gson type token over Any, leaving the JSON shape for Gson's generic object handling.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken10: TypeToken<Any>()
