/*
 * Bundles a nullable ranking list with one ownRanking entry, which has no default and must always
 * be passed.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable
import java.util.ArrayList

data class RankingWapper(
    var list: ArrayList<UserRanking>? = null,
    var ownRanking: UserRanking?
) : Serializable
