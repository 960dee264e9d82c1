/*
 * A serializable holder for a trace id, trace info, scene id and a Scene that defaults to
 * SCENE_FEED_V4. Equality and hashing cover all four fields, and both are null-tolerant.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class TraceBean(
    var traceId: String?,
    var traceInfo: String?,
    var sceneId: String?,
    var scene: Scene? = Scene.SCENE_FEED_V4
) :
    Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Unlike the other entities, this check uses an is-test, so it accepts any TraceBean
        // instance rather than requiring an exact class match.
        if (other !is TraceBean) return false

        if (traceId != other.traceId) return false
        if (traceInfo != other.traceInfo) return false
        if (sceneId != other.sceneId) return false
        return scene == other.scene
    }

    override fun hashCode(): Int {
        // Each null field contributes 0 to the hash, so beans whose fields are all null still hash
        // without error.
        var result = traceId?.hashCode() ?: 0
        result = 31 * result + (traceInfo?.hashCode() ?: 0)
        result = 31 * result + (sceneId?.hashCode() ?: 0)
        result = 31 * result + (scene?.hashCode() ?: 0)
        return result
    }

}
