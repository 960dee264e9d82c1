/*
 * Holds a user span given by its start, name, id and type. Equality and hashing cover all four
 * fields, so spans that differ only in start position are distinct.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class UserSpanType(
    var start: Int = 0,
    var name: String,
    var id: String,
    var type: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSpanType) return false

        if (start != other.start) return false
        if (name != other.name) return false
        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start
        result = 31 * result + name.hashCode()
        result = 31 * result + id.hashCode()
        // type is already an Int, so it is added without hashCode.
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "UserSpanType(start=$start, name=$name, id=$id, type=$type)"
    }


}
