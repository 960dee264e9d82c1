/*
 * Captures Any as the target Type, so parsing accepts any JSON structure.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken11: TypeToken<Any>()
