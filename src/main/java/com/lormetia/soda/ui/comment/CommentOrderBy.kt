/*
 * Server values are held in type, so reordering the constants changes nothing that is sent.
 */
package com.lormetia.soda.ui.comment

/**
 * Sort order of comment and reply lists; type is the order_by value the server takes.
 */
enum class CommentOrderBy(val type: Int) {
    ORDER_BY_CREATED_AT_DESC(1),
    ORDER_BY_HOT(2)
}
