/*
 * Gson type token over Any, describing an untyped JSON result for parsing.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken4: TypeToken<Any>()
