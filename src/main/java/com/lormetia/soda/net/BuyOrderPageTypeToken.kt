/*
 * Keeps the full PageBean<ArrayList<BuyOrder>> type, which erasure would drop, for Gson parsing.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.profile.account.model.BuyOrder

class BuyOrderPageTypeToken: TypeToken<PageBean<ArrayList<BuyOrder>>>() {
}
