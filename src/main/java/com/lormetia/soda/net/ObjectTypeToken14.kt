/*
 * Resolves to Any, so Gson maps the JSON with its generic object handling.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken14: TypeToken<Any>()
