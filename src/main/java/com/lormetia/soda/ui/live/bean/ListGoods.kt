/*
 * Serializable wrapper around a mutable list of goods.
 */
package com.lormetia.soda.ui.live.bean

import java.io.Serializable
import java.util.ArrayList

data class ListGoods(var list: ArrayList<Goods>): Serializable
