/*
 * Captures ObjectWrapper through TypeToken so Gson can resolve the target class reflectively.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectWrapperTypeToken2: TypeToken<ObjectWrapper>() {
}
