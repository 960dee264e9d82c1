/*
 * Gson type token describing PayBean so payment JSON parses into that class.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.pay.PayBean

class PayBeanTypeToken: TypeToken<PayBean>() {
}
