/*
 * Resolves to Any, so Gson builds whatever generic structure the JSON holds.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectTypeToken2: TypeToken<Any>()
