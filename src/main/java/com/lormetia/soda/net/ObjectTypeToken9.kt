/*
 * Type token for Any, describing arbitrary JSON to Gson as the target Type.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken9: TypeToken<Any>()
