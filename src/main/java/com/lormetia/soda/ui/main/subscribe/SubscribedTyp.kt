/*
 * Enum of subscription target kinds: unspecified, user, or podcast.
 */
package com.lormetia.soda.ui.main.subscribe

import java.io.Serializable

enum class SubscribedTyp(value: Int): Serializable {
    SUBSCRIBED_TYP_UNSPECIFIED(0),
    SUBSCRIBED_TYP_USER(1),
    SUBSCRIBED_TYP_PODCAST(2)
}
