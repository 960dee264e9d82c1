/*
 * Holds four Serializable boolean feature switches, of which only episode download defaults to on.
 */
package com.lormetia.soda.entity

import java.io.Serializable

data class ConfigBean(
        var is_show_invitation_code: Boolean = false,
        var enable_episode_download: Boolean = true,
        var enable_binary_color: Boolean = false,
        var enable_visitor_login: Boolean = false
) : Serializable
