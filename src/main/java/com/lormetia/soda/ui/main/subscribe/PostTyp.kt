/*
 * Lists four post kinds, each given a numeric typeId that matches its declaration order.
 */
package com.lormetia.soda.ui.main.subscribe

import java.io.Serializable

enum class PostTyp(typeId: Int) : Serializable {
    POST_TYP_UNSPECIFIED(0),

    POST_TYP_EPISODE(1),

    POST_TYP_CONTRIBUTION(2),

    POST_TYP_RECOMMEND_EPISODE(3);

}
