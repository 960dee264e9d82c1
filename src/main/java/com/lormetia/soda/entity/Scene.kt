/*
 * An enum of feed scenes that the GsonUtils codec writes out as its int value and reads back from
 * either the constant's name or that number.
 */
package com.lormetia.soda.entity

import com.lormetia.soda.utils.GsonUtils
import java.io.Serializable

enum class Scene(var value: Int) : Serializable, GsonUtils.Codec<Scene> {
    SCENE_UNSPECIFIED(0),
    SCENE_FEED_V2(1),
    SCENE_FEED_V4(2);

    override fun serialize(): Int {
        return value
    }

    /**
     * Any input that matches neither form, including null and "0", falls back to
     * SCENE_UNSPECIFIED; for example "2" or "SCENE_FEED_V4" both give SCENE_FEED_V4.
     */
    override fun deserialize(s: String?): Scene {
        return when (s) {
            SCENE_FEED_V2.name,
            "1" -> SCENE_FEED_V2

            SCENE_FEED_V4.name,
            "2" -> SCENE_FEED_V4

            else -> SCENE_UNSPECIFIED
        }
    }


}
