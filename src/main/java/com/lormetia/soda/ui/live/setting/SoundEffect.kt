/*
 * Serializable value holding one sound effect's icon text, file path and display name.
 */
package com.lormetia.soda.ui.live.setting

import java.io.Serializable

data class SoundEffect(
    var icon: String,
    var filePath: String,
    var name: String
) : Serializable
