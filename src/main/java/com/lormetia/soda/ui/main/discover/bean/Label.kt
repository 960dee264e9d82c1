/*
 * Pairs a label's text content with its LabelTyp kind.
 */
package com.lormetia.soda.ui.main.discover.bean

import java.io.Serializable

data class Label(var content: String, var labelTyp: LabelTyp): Serializable {

}
