/*
 * Preserves ResponseBean<Any> so Gson fills the wrapper's payload as an untyped value.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ResponseObjectTypeToken3: TypeToken<ResponseBean<Any>>()
