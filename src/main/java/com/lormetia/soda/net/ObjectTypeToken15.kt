/*
 * Type token for Any, describing untyped JSON to Gson as the target Type.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken15: TypeToken<Any>()
