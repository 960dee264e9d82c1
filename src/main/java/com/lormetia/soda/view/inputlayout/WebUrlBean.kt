/*
 * Holds a web link's URL, title and image as a Serializable value.
 */
package com.lormetia.soda.view.inputlayout

import java.io.Serializable

data class WebUrlBean constructor(var url: String?, var title: String?, var image: String?) : Serializable
