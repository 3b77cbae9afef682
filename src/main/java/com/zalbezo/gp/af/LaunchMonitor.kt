/*
 * Every public method builds an event name and a value map and sends them to log, which writes a
 * debug line and forwards both to AppsFlyerLib with the stored activity. init sets the currency
 * and starts AppsFlyer; it must run before payAfTrack for that event to carry a currency.
 */
package com.zalbezo.gp.af

import android.app.Activity
import com.appsflyer.AppsFlyerLib
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SingletonHolder

/**
 * AppsFlyer打点封装: each call hands one event with its values to AppsFlyerLib.
 */
class LaunchMonitor(val activity: Activity) {

    companion object : SingletonHolder<LaunchMonitor, Activity>(::LaunchMonitor)

    /**
     * Stays "" until init is called; only payAfTrack reads it.
     */
    private var currency = ""

    fun init(currency: String) {
        this.currency = currency
        AppsFlyerLib.getInstance().setCurrencyCode(currency)
        AppsFlyerLib.getInstance().start(activity)
    }

    fun track(event: String) {
        log(event, mapOf())
    }

    fun track(serverId: String, roleId: String, sdkUid: String, level: String, event: String) {
        // sdkUid goes out as af_customer_user_id, the same key loginTrack and registrationTrack
        // use for the user id.
        log(event, mapOf("server_id" to serverId, "role_id" to roleId, "af_customer_user_id" to sdkUid, "af_level" to level))
    }

    /** 下单前打点 */
    fun payPreTrack(currency: String, amount: String) {
        log("af_initiated_checkout", mapOf("af_currency" to currency, "af_price" to amount))
    }

    /** 支付成功打点 */
    fun payTrack(currency: String, amount: String) {
        log("sdk_pay_completed", mapOf("af_currency" to currency, "af_price" to amount))
    }

    /** 客户端AF收入打点, in the currency given to init */
    fun payAfTrack(amount: String) {
        // Example: after init("USD"), payAfTrack("4.99") logs af_purchase with af_currency USD and
        // af_revenue 4.99.
        log("af_purchase", mapOf("af_currency" to currency, "af_revenue" to amount))
    }

    fun loginTrack(userId: String, loginType: String) {
        log("af_login", mapOf("af_customer_user_id" to userId, "login_type" to loginType))
    }

    fun registrationTrack(userId: String, method: String) {
        log("af_complete_registration", mapOf("af_customer_user_id" to userId, "af_registration_method" to method))
    }

    private fun log(event: String, values: Map<String, Any>) {
        LogUtil.d("AF track, Event:$event $values")
        AppsFlyerLib.getInstance().logEvent(activity, event, values)
    }
}
