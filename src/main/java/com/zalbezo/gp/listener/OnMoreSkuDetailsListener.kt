/*
 * Receives the queried SkuDetails; the list may be null.
 */
package com.zalbezo.gp.listener

import com.android.billingclient.api.SkuDetails

interface OnMoreSkuDetailsListener {
    fun querySuccess(list: MutableList<SkuDetails>?)
}
