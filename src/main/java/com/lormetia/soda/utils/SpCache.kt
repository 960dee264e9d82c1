/*
 * Stores every value in one SharedPreferences file as a string, primitives and String via toString
 * and anything else as Gson JSON. init must run before any other call because preferences is
 * lateinit. get converts the stored string back by the runtime type of the default, and writes use
 * apply when reflection finds it, otherwise commit.
 */
package com.lormetia.soda.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Method

class SpCache {
    companion object {
        lateinit var preferences: SharedPreferences

        // Cache preference
        @JvmStatic
        fun <E> put(name: String, any: E) {
            val editor = preferences.edit()
            // Values of these six types round-trip through get; other objects are saved as JSON,
            // but get returns the default for them.
            if (any is String || any is Int || any is Boolean || any is Float || any is Long || any is Double) {
                editor.putString(name, any.toString())
            } else {
                editor.putString(name, Gson().toJson(any))
            }
            EditorApplier.applyEditor(editor)
        }

        private object EditorApplier {
            /**
             * Looked up once, when EditorApplier is first used.
             */
            private val applyMethod = lookupApplyMethod()

            private fun lookupApplyMethod(): Method? {
                return try {
                    SharedPreferences.Editor::class.java.getMethod("apply")
                } catch (unused: NoSuchMethodException) {
                    // Without apply() fall back to commit().
                    null
                }
            }

            fun applyEditor(editor: SharedPreferences.Editor) {
                try {
                    if (applyMethod != null) {
                        applyMethod.invoke(editor)
                        return
                    }
                } catch (unused: Exception) {
                }
                // Reached when apply is missing or invoking it throws; commit writes
                // synchronously.
                editor.commit()
            }
        }

        // Read application preferences
        @JvmStatic
        operator fun <E> get(name: String, any: E): E {
            // When the key is absent, the default's string is parsed back, so get("n", 5) returns
            // 5; a stored "abc" read with an Int default throws NumberFormatException.
            val value = preferences.getString(name, any.toString()) ?: return any
            return when (any) {
                is String -> value as E
                is Int -> value.toInt() as E
                is Boolean -> java.lang.Boolean.valueOf(value) as E
                is Float -> value.toFloat() as E
                is Long -> value.toLong() as E
                is Double -> value.toDouble() as E
                else -> any
            }
        }

        // Remove application preferences
        fun remove(key: String?) {
            val editor = preferences.edit()
            editor.remove(key)
            EditorApplier.applyEditor(editor)
        }

        // Determine whether the key value exists
        fun containsKey(key: String?): Boolean {
            return preferences.contains(key)
        }

        // Initialize with the default cache file
        fun init(context: Context) {
            val preferences1 = context.getSharedPreferences("cache", Context.MODE_PRIVATE)
            preferences = preferences1!!
        }
    }
}
