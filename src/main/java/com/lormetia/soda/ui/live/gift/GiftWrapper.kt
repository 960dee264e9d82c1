/*
 * Carries one floating gift with its goods, sender, recipient, display timing and removal timer.
 * Two wrappers are equal when goods, sender and recipient are equal, whatever their timing, index
 * or timer, which lets the adapter find a repeated send in its list. hashCode leaves out the
 * recipient, which still agrees with equals.
 */
package com.lormetia.soda.ui.live.gift

import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.bean.Goods
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable

data class GiftWrapper(
        var gift: Goods? = null,
        var user: LiveUser? = null,
        var giveToUser: LiveUser? = null,
        var showTime: Long = 0,
        var startShowTime: Long = 0,
        var index: Int = 0,
        var showTimerDisposable: Disposable? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GiftWrapper
        if (gift != other.gift) {
            return false
        }
        if (user != other.user) {
            return false
        }
        if (giveToUser != other.giveToUser) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = gift?.hashCode() ?: 0
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

}
