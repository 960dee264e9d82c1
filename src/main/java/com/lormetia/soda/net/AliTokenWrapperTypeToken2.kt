/*
 * Gson type token that yields AliTokenWrapper as a Type for fromJson calls.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.utils.AliTokenWrapper

class AliTokenWrapperTypeToken2: TypeToken<AliTokenWrapper>() {
}
