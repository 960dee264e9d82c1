/*
 * Six constants, one per swatch kind, carrying nothing beyond their name and order.
 */
package com.lormetia.soda.enum_

/**
 * Which swatch of a picture's palette to take a colour from.
 */
enum class PattleEnum {
    darkMutedColor,
    darkVibrantColor,
    lightMutedColor,
    lightVibrantColor,
    mutedColor,
    vibrantColor
}
