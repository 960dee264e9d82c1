/*
 * Type token for ResponseBean<Any>, leaving the payload's shape to the JSON itself.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ResponseObjectTypeToken2: TypeToken<ResponseBean<Any>>()
