/*
 * Captures ResponseBean<Any>, so the wrapper's generic payload is parsed with Gson's default
 * mapping.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ResponseObjectTypeToken: TypeToken<ResponseBean<Any>>()
