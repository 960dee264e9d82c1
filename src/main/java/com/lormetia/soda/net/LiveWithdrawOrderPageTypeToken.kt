/*
 * Retains PageBean<ArrayList<LiveWithdrawOrder>> at runtime so list entries deserialize as
 * LiveWithdrawOrder.
 */
package com.lormetia.soda.net

import com.google.gson.reflect.TypeToken
import com.lormetia.soda.ui.live.bean.LiveWithdrawOrder

class LiveWithdrawOrderPageTypeToken: TypeToken<PageBean<ArrayList<LiveWithdrawOrder>>>() {
}
