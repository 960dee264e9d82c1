/*
 * Lists the label kinds; only the unspecified one exists.
 */
package com.lormetia.soda.ui.main.discover.bean

/**
 * Kind of the label shown over a discover card.
 */
enum class LabelTyp {
    LABEL_TYP_UNSPECIFIED
}
