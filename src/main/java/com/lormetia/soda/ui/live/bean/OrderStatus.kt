package com.lormetia.soda.ui.live.bean

/** 结算单状态 */
enum class OrderStatus {
    /** 未指定 */
    ORDER_STATUS_UNSPECIFIED,

    /** 等待支付 */
    ORDER_STATUS_WAIT_TO_PAY,

    /** 支付成功 */
    ORDER_STATUS_PAY_SUCCESS,

    /** 支付取消 */
    ORDER_STATUS_PAY_CANCEL;
}
