/*
 * Captures Any as a runtime Type so Gson parses without a specific class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken17: TypeToken<Any>()
