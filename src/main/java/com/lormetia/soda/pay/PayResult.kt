/*
 * Copies the three known entries of a payment result map into read-only properties, so callers
 * compare resultStatus rather than searching the map.
 */
package com.lormetia.soda.pay

import android.text.TextUtils

/**
 * The map PayTask.payV2 returns, read into its three keys: resultStatus ("9000" paid, "8000"
 * being confirmed, anything else not paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        // A null map leaves all three properties null, and keys other than the three are skipped.
        rawResult?.forEach { (key, value) ->
            when {
                TextUtils.equals(key, "resultStatus") -> resultStatus = value
                TextUtils.equals(key, "result") -> result = value
                TextUtils.equals(key, "memo") -> memo = value
            }
        }
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
