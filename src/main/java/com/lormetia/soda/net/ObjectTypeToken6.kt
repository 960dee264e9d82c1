/*
 * Type token for Any, so Gson maps the input with its generic handling.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken6: TypeToken<Any>()
