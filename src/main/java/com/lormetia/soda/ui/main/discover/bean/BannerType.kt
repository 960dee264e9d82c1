/*
 * Pairs each banner kind with its numeric code.
 */
package com.lormetia.soda.ui.main.discover.bean

/**
 * The home banner kinds by their server names; value is the numeric home_banner_type.
 */
enum class BannerType(var value: Int) {
    TYPE_UNSPECIFIED(0),
    TYPE_EPISODE(1)
}
