/*
 * Wraps one RecommendBean read from the JSON key recommend_reason, recommendReason or reason.
 */
package com.lormetia.soda.ui.episode

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecommendWapperBean(
    @SerializedName(value = "recommend_reason", alternate = ["recommendReason", "reason"])
    var recommend_reason: RecommendBean): Serializable {
}
