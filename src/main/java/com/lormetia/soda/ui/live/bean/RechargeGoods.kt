/*
 * Describes one recharge item; only image has a default, so callers must supply every other field,
 * including the three Long amounts.
 */
package com.lormetia.soda.ui.live.bean

import com.lormetia.soda.entity.CoverImgBean
import java.io.Serializable

data class RechargeGoods(var id: Long,
                         var title: String,
                         var desc: String,
                         var image: CoverImgBean? = null,
                         var price: Long,
                         var value: Long,
                         var bubble: Long
) : Serializable
