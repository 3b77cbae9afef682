/*
 * Order reply; data defaults to an empty GoogleOrderData holding eyOrderId, sku and amount.
 */
package com.zalbezo.gp.bean

data class GoogleOrderResultData(
    val status: String? = null,
    val code: String? = null,
    val message: String? = null,
    val data: GoogleOrderData = GoogleOrderData()
)

data class GoogleOrderData(val eyOrderId: String? = null, val sku: String? = null, val amount: String? = null)
