/*
 * Purchasable item with its prices, level and a count that defaults to 1, mapped for Gson.
 * Equality and hashing use only id, so copies with different counts or prices count as the same
 * item in sets and maps.
 */
package com.lormetia.soda.ui.live.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.CoverImgBean
import java.io.Serializable

data class Goods(
        var id: Long,
        var name: String,
        var image: CoverImgBean? = null,
        @SerializedName("file_url", alternate = ["fileUrl"])
        var fileUrl: String? = null,
        var payFee: Long,
        var payValue: Long,
        var payBubble: Long,
        var payValueBubble: Long,
        var level: Int,
        var goodsCount: Int = 1
) : Serializable {
    /**
     * Needs the same runtime class and the same id. Name, prices and goodsCount are ignored, so
     * Goods(id=5, goodsCount=1) equals Goods(id=5, goodsCount=3).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Goods

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Goods(id=$id, name=$name, image=$image, fileUrl=$fileUrl, payFee=$payFee, payValue=$payValue, payBubble=$payBubble, payValueBubble=$payValueBubble, level=$level, goodsCount=$goodsCount)"
    }
}
