/*
 * Callback that receives a price as text on success; it has no failure method.
 */
package com.zalbezo.gp.listener

interface OnSkuDetailsListener {
    fun onSuccess(price: String)
}
