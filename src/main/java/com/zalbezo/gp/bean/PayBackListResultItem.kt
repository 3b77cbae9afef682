package com.zalbezo.gp.bean

/**
 * repayStatus "0" 为已付款、待补发。
 */
data class PayBackListResultItem(
    val product: String? = null,
    val repayStatus: String? = null,
    val sku: String? = null,
    val orderId: String? = null,
    val amount: String? = null,
    val currency: String? = null
)
