/*
 * Gson type token that resolves to ObjectWrapper for parsing JSON into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken

class ObjectWrapperTypeToken: TypeToken<ObjectWrapper>() {
}
