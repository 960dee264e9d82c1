/*
 * Holds blocked user ids in memory, and getBlockList returns that same live list.
 */
package com.lormetia.soda.base

/**
 * 拉黑的用户id（本次运行内）
 */
object BlockListManager {
    val blockedIds = ArrayList<String?>()

    fun getBlockList(): List<String?> = blockedIds
}
