/*
 * A Serializable holder for a nullable list of hot keyword strings.
 */
package com.lormetia.soda.entity

import java.io.Serializable

class HotKeyword : Serializable{
    var hotKeywords : ArrayList<String>? =null
}
