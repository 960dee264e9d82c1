/*
 * Captures Any as the target Type, so any JSON structure is accepted by Gson.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken5: TypeToken<Any>()
