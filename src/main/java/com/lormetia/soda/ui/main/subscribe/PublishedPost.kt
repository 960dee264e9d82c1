/*
 * Holds an optional Episode, and Post uses this one type for both its episode payload and its
 * contribution payload.
 */
package com.lormetia.soda.ui.main.subscribe

import com.lormetia.soda.entity.Episode
import java.io.Serializable

data class PublishedPost(
        var summary: Episode? = null
) : Serializable//继承自序列化接口
