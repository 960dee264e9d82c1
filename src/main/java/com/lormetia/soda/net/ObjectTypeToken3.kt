/*
 * Type token for Any, passed to Gson when no concrete class applies.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken3: TypeToken<Any>()
