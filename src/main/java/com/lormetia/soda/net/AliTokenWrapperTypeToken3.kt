/*
 * Captures AliTokenWrapper through TypeToken so Gson can resolve the target class reflectively.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.utils.AliTokenWrapper

class AliTokenWrapperTypeToken3: TypeToken<AliTokenWrapper>() {
}
