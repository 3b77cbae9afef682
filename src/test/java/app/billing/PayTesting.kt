/*
 * Shared setup for the billing tests. startPaySdk clears the pay and login singletons and the
 * click throttle, then starts the SDK. payParam builds a complete PayParam, GameListener records
 * pay callbacks in order, and awaitDialog waits for a shown dialog.
 */
@file:JvmName("PayTesting")

package app.billing

import android.app.Activity
import android.app.Dialog
import app.login2.startLoginSdk
import app.singleton.LoginPresenter
import com.android.billingclient.api.BillingStandIn
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.utils.ButtonUtil
import org.robolectric.shadows.ShadowDialog
import paymentflow.PaymentHandler
import testsupport.ServerRule
import testsupport.await
import testsupport.forget
import testsupport.latestDialog
import testsupport.setStatic

/** Starts the SDK on activity as the game does, without the pay state of earlier tests; billing is connected. */
fun startPaySdk(activity: Activity, server: ServerRule): EyouSDK {
    // reset clears products, owned and consumed purchases; gem_60 at US$0.99 is then the product
    // every pay test buys by default.
    BillingStandIn.reset()
    BillingStandIn.addProduct("gem_60", "US$0.99", "USD")
    // Cleared so getInstance builds anew for this activity instead of keeping a billing client
    // from an earlier test.
    forget(GooglePayManager)
    forget(PaymentHandler)
    forget(LoginPresenter)
    // Click throttle zeroed so the first SDK call of a test is never dropped as a repeat.
    setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
    val sdk = startLoginSdk(activity, server)
    // Returns only once billing is connected, so tests can buy at once.
    await { GooglePayManager.getInstance(activity).billingClient.isReady }
    return sdk
}

/**
 * Every field is filled; setting googleSku or amount to null is what makes the SDK refuse the
 * PayParam.
 */
fun payParam(uid: String, sku: String = "gem_60") = PayParam().apply {
    serverId = "1"; roleid = "r1"; sdkuid = uid; product = "60 gems"; amount = "0.99"
    googleSku = sku; cpOrderId = "cp1"; ctext = "c1"
}

/** The game's pay listener: what it was told, in order. */
class GameListener : OnGooglePayListener {
    /**
     * Reports in arrival order, e.g. ["faile", "success"] when a failure is followed by a later
     * consume.
     */
    val told = mutableListOf<String>()
    override fun onSuccess() { told += "success" }
    override fun onFaile() { told += "faile" }
}

/** Waits until the dialog shown last is open and passes check (a request's answer has come back). */
fun awaitDialog(check: (Dialog) -> Boolean): Dialog {
    // A missing dialog counts as not ready, so the wait goes on until one is showing and passes
    // check.
    await { ShadowDialog.getLatestDialog()?.let { it.isShowing && check(it) } == true }
    return latestDialog()
}
