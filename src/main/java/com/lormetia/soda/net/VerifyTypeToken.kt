/*
 * Gson type token that resolves to Verify for parsing JSON into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.bean.Verify

class VerifyTypeToken: TypeToken<Verify>() {
}
