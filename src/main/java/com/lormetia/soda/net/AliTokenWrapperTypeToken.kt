/*
 * Subclassing Gson's TypeToken records AliTokenWrapper as a runtime Type for deserializing JSON.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.utils.AliTokenWrapper

class AliTokenWrapperTypeToken: TypeToken<AliTokenWrapper>() {
}
