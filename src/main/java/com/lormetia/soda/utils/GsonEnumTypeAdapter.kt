/*
 * Lets Gson read and write a type through a GsonUtils.Codec. Reading passes the JSON element's
 * string to the codec instance given at construction. Writing asks the value itself for its
 * serialize() result and emits it as a JSON string primitive.
 */
package com.lormetia.soda.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson 解析Codec 的适配器
 */
class GsonEnumTypeAdapter<E>(private val gsonEnum: GsonUtils.Codec<E>):
    JsonSerializer<E>, JsonDeserializer<E> {


    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): E? {
        // A null element yields null without calling the codec; otherwise the element is read as a
        // string before decoding.
        return json?.let { gsonEnum.deserialize(json.asString) }
    }

    override fun serialize(
        src: E?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        (src as? GsonUtils.Codec<*>)?.let { return JsonPrimitive(it.serialize()) }
        // A value that does not implement GsonUtils.Codec serializes to null.
        return null
    }
}
