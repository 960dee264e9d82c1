/*
 * Gson type token over ResponseBean<Any>, for responses whose payload has no fixed class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ResponseObjectTypeToken4: TypeToken<ResponseBean<Any>>()
