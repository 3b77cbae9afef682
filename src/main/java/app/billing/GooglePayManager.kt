/*
 * Runs in-app purchases through the Play Billing client for one activity, keeping the current
 * order's player, server, sku, amount and currency in mutable fields that the asynchronous billing
 * callbacks read later. pay first looks for an owned purchase of the same sku and either settles
 * it through handlePurchase or asks GooglePayOrderManager for a new order. startPurchase loads
 * product details (ProductDetails, or SkuDetails when that feature is unsupported) and launches
 * the billing flow with the order id and a currency$amount tag attached. Completed purchases
 * arrive through purchasesUpdatedListener and are either reported through payCallback or through
 * googlePayBack, chosen by the isGoogleRefund preference that pay, prePay and googlePayBack write.
 * reportAndConsume consumes the token, and onConsumeResponse notifies googlePayListener. A later
 * call overwrites the fields that an earlier order's callbacks will still read.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener
import com.zalbezo.gp.listener.OnPayDialogListener
import com.zalbezo.gp.listener.OnSkuDetailsListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import app.callbacks.GooglePayApi
import app.callbacks.OnGoogleCallback
import app.callbacks.OnPayBackCallback
import app.callbacks.OnPreOrderCallback
import app.pay.google.GooglePayOrderManager
import com.zalbezo.gp.utils.SingletonHolder

/**
 * Implements the pay, pre-order and pay-back entry points plus the overrides that take part in the
 * purchase steps; every path goes through the same billingClient and the shared order fields
 * declared below the companion.
 */
class GooglePayManager(val activity: Activity) : OnPreOrderCallback, OnPayBackCallback, OnGoogleCallback , GooglePayApi {

    /**
     * The helpers here are private extension functions on GooglePayManager, so they read and write
     * the instance's fields as members would; the instance methods pass them as Billing client
     * callbacks. GooglePayManagerFactory is what the SingletonHolder is built with.
     */
    companion object : SingletonHolder<GooglePayManager, Activity>(GooglePayManagerFactory) {

        /**
         * SkuDetails branch of queryProductDetails. Unlike onStartPurchaseDetails it calls
         * launchBillingFlow directly inside the query callback and does not refresh
         * priceCurrencyCode, so the tag uses the currency googlePayBack stored plus the amount
         * field, e.g. "USD$4.99". A non-OK code, a null list or an empty list all end in
         * onPayFailed and a toast.
         */
        private fun GooglePayManager.onSkuDetailsForLaunch(orderId: String, billingResult: BillingResult, list: List<Any>?) {
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            val responseCode: Int = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                if (list.size > 0) {
                    LogUtil.d("orderId " + orderId)
                    val params: BillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0) as SkuDetails).setObfuscatedAccountId(orderId).setObfuscatedProfileId(priceCurrencyCode + "$" + amount).build()
                    // The launch result is only logged; the outcome of the purchase itself arrives
                    // later through purchasesUpdatedListener.
                    val launchResult: BillingResult = billingClient.launchBillingFlow(activity, params)
                    LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
                    LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage)
                    LogUtil.d("billingResult priceCurrencyCode:" + priceCurrencyCode)
                } else {
                    onPayFailed()
                    LogUtil.d("未找到对应商品，请联系客服")
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                }
            } else {
                onPayFailed()
                LogUtil.d("启动支付失败")
                activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
            }
        }

        /**
         * ProductDetails callback for startPurchase. billingResult is the earlier PRODUCT_DETAILS
         * feature check and result is the query's own outcome; only result is tested. On success
         * the first product's one-time offer currency becomes priceCurrencyCode, is saved under
         * google_price_currency_code, and the launch is posted to the UI thread with
         * startPurchase's amount argument rather than the amount field.
         */
        private fun GooglePayManager.onOrderProductDetails(billingResult: BillingResult, orderId: String, amount: String, result: BillingResult, skuDetailsList: List<Any>) {
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            val responseCode: Int = result.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList.size > 0) {
                    // Assumes an in-app product: oneTimePurchaseOfferDetails is null for a
                    // subscription, and the !! would then throw inside this callback.
                    priceCurrencyCode = (skuDetailsList.get(0) as ProductDetails).oneTimePurchaseOfferDetails!!.priceCurrencyCode
                    LogUtil.d("priceCurrencyCode:" + priceCurrencyCode)
                    SpUtils.putSpValue(activity, "google_price_currency_code", priceCurrencyCode)
                    activity.runOnUiThread(Runnable {
                        launchProductFlowWithAmount(orderId, skuDetailsList, amount)
                    })
                } else {
                    onPayFailed()
                    LogUtil.d("未找到对应商品，请联系客服")
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                }
            } else {
                onPayFailed()
                LogUtil.d("启动支付失败")
                activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + result.responseCode)
            }
        }

        /**
         * Builds a one-product billing flow from the first ProductDetails. The profile id joins
         * priceCurrencyCode and the given amount with "$", e.g. "EUR" and "2.99" give "EUR$2.99",
         * which handlePurchase later splits back into its two parts.
         */
        private fun GooglePayManager.launchProductFlowWithAmount(orderId: String, skuDetailsList: List<Any>, amount: String) {
            LogUtil.d("orderId " + orderId)
            val productDetailsParams: BillingFlowParams.ProductDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetailsList.get(0) as ProductDetails).build()
            val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> = ArrayList<BillingFlowParams.ProductDetailsParams>()
            productDetailsParamsList.add(productDetailsParams)

            val params: BillingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(orderId)
                .setObfuscatedProfileId(this.priceCurrencyCode + "$" + amount)
                .build()
            // The currency was assigned before this runnable was posted, so the tag carries the
            // currency just queried.
            val launchResult: BillingResult = this.billingClient.launchBillingFlow(activity, params)
            LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
            LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage)

            LogUtil.d("billingResult priceCurrencyCode:" + priceCurrencyCode)
        }

        /**
         * Callback for prePay's owned-purchase query. Each owned purchase whose first product id
         * equals sku starts its own preOrderReward request; there is no early return, so two
         * matching purchases give two requests. No match or an empty list ends with no callback,
         * and the result code is not looked at.
         */
        private fun GooglePayManager.onPrePayPurchases(billingResult: BillingResult, purchases: List<Purchase>) {
            LogUtil.d("queryPurchasesAsync消耗商品数量:" + purchases.size)
            if (purchases.size > 0) {
                for (value: Purchase in purchases) {
                    LogUtil.d("purchase.skus:" + value.products.get(0))
                    // Only the first product id of each purchase is compared with sku.
                    if (value.products.get(0) == sku) {
                        // 取当前的值，避免协程执行前字段被改写
                        val sdkUid = this.sdkUid
                        val serverId = this.serverId
                        val roleId = this.roleId
                        launchCoroutine(
                            this.activity,
                            {
                                // The manager itself is passed as the callback for the reward
                                // request.
                                orderRequester.preOrderReward(activity, sdkUid, serverId, roleId, value.packageName, value.products.get(0), value.purchaseToken, this@onPrePayPurchases)
                            },
                            { },
                            true
                        )
                    }
                }
            }
        }

        /**
         * Used as the acknowledge callback, so the acknowledgement's outcome only reaches the log.
         */
        private fun logBillingResult(billingResult: BillingResult) {
            LogUtil.d("billingResult" + billingResult.responseCode)
        }

        /**
         * SkuDetails counterpart of onOrderProductDetails for clients without PRODUCT_DETAILS
         * support, with the same argument roles; a null or empty list counts as sku not found. The
         * currency comes from SkuDetails.priceCurrencyCode and is stored the same way before the
         * launch is posted to the UI thread.
         */
        private fun GooglePayManager.onStartPurchaseDetails(billingResult: BillingResult, orderId: String, amount: String, result: BillingResult, list: List<Any>?) {
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            val responseCode: Int = result.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (list != null && list.size > 0) {
                    priceCurrencyCode = (list.get(0) as SkuDetails).priceCurrencyCode
                    LogUtil.d("priceCurrencyCode:" + priceCurrencyCode)
                    SpUtils.putSpValue(activity, "google_price_currency_code", priceCurrencyCode)
                    activity.runOnUiThread(Runnable { launchSkuFlowWithAmount(orderId, list, amount) })
                } else {
                    onPayFailed()
                    LogUtil.d("未找到对应商品，请联系客服")
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                }
            } else {
                onPayFailed()
                LogUtil.d("启动支付失败")
                activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + result.responseCode)
            }
        }

        /**
         * Reached from reportAndConsume on the UI thread. Reports the payment with the
         * currency_code string resource rather than the purchase's currency, shows the success
         * toast before consumption finishes, then consumes the token; success or failure is
         * decided later in onConsumeResponse through consumeListener.
         */
        private fun GooglePayManager.trackAndConsume(payAccount: String, receiptToken: String) {
            LaunchMonitor.getInstance(activity).payTrack(activity.getString(R.string.currency_code), payAccount)

            activity.toastShort(activity.getString(R.string.payment_successful_text))
            LogUtil.d("开始消费谷歌支付")
            val consumeParams: ConsumeParams = ConsumeParams.newBuilder().setPurchaseToken(receiptToken).build()
            billingClient.consumeAsync(consumeParams, consumeListener)
        }

        /**
         * Consumption is the last step: only an OK result calls googlePayListener.onSuccess and
         * closes the dialog. Any other code goes to onPayFailed, even though the success toast has
         * already been shown.
         */
        private fun GooglePayManager.onConsumeResponse(billingResult: BillingResult, consumeToken: String) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                LogUtil.d("消费成功")
                // If googlePayListener is unset, onSuccess throws before onclose, so the dialog
                // stays open; the exception is only printed.
                try {
                    googlePayListener.onSuccess()
                    mOnPayDialogListener.onclose()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                //   返回了就直接充值失败
                LogUtil.d("返回")
                this.onPayFailed()
            }
        }

        /**
         * The arguments play the same roles as in onOrderProductDetails. An empty or null list
         * reports the sku as not found.
         */
        private fun GooglePayManager.onPriceQueried(onSkuDetailsListener: OnSkuDetailsListener, billingResult: BillingResult, result: BillingResult, list: List<Any>?) {//成功的返回商品的价格
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            val responseCode: Int = result.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // On not found or a failed query only a toast is shown; the listener is not
                // called, so the caller gets no reply in those cases.
                if (list.isNullOrEmpty()) {
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                    return
                }
                // SkuDetails.price is the store's formatted price string, passed to the listener
                // unchanged.
                val price: String = "" + (list.get(0) as SkuDetails).price
                LogUtil.d("querySkuDetailsAsync price$price")
                onSkuDetailsListener.onSuccess(price)
            } else {
                activity.toastShort("querySkuDetailsAsyncError:" + result.responseCode)
            }
        }

        /**
         * Same as launchProductFlowWithAmount but reads the amount field, which googlePayBack set;
         * reached through onProductDetailsForPay on the pay-back path.
         */
        private fun GooglePayManager.launchProductFlow(orderId: String, skuDetailsList: List<Any>) {
            LogUtil.d("orderId " + orderId)
            val productDetailsParams: BillingFlowParams.ProductDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetailsList.get(0) as ProductDetails).build()
            val productDetailsParamsList: ArrayList<BillingFlowParams.ProductDetailsParams> = ArrayList<BillingFlowParams.ProductDetailsParams>()
            productDetailsParamsList.add(productDetailsParams)

            // Build the parent billing flow params.
            val params: BillingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(orderId)
                .setObfuscatedProfileId(this.priceCurrencyCode + "$" + this.amount)
                .build()
            val launchResult: BillingResult = this.billingClient.launchBillingFlow(activity, params)
            LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
            LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage)
            LogUtil.d("billingResult priceCurrencyCode:" + priceCurrencyCode)
        }

        /**
         * 查询商品详情 (s_type -> inapp )
         */
        private fun GooglePayManager.onProductDetailsForPay(orderId: String, billingResult: BillingResult, skuDetailsList: List<Any>) {
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            // Here billingResult is the product query's own result, not a feature check.
            val responseCode: Int = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList.size > 0) {
                    // Replaces the currency googlePayBack preset with the product's own currency,
                    // so the tag matches the store's price.
                    priceCurrencyCode = (skuDetailsList.get(0) as ProductDetails).oneTimePurchaseOfferDetails!!.priceCurrencyCode
                    LogUtil.d("priceCurrencyCode:" + priceCurrencyCode)
                    SpUtils.putSpValue(activity, "google_price_currency_code", priceCurrencyCode)
                    // Posted to the UI thread like onOrderProductDetails, but the launch reads the
                    // amount field.
                    activity.runOnUiThread(Runnable { launchProductFlow(orderId, skuDetailsList) })
                } else {
                    onPayFailed()
                    LogUtil.d("未找到对应商品，请联系客服")
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                }
            } else {
                onPayFailed()
                LogUtil.d("启动支付失败")

                activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
            }
        }

        /**
         * Receives every purchase update from the billing client. The isGoogleRefund preference,
         * written "0" by pay and prePay and "1" by googlePayBack, decides per purchase between
         * acknowledging and passing it to handlePurchase, or reporting it through googlePayBack.
         * USER_CANCELED, any other code, and OK with a null list all go to onPayFailed.
         */
        private fun GooglePayManager.onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Handle the success of the purchase
                //正常购买成功
                LogUtil.d("正常购买成功")
                for (purchase: Purchase? in purchases) {
                    LogUtil.d("正常购买成功" + purchase!!.isAcknowledged)
                    // The stored value is turned into a string, so only the exact string "0" takes
                    // the normal path; anything else, including "1", takes the pay-back path.
                    var isRefund: String = SpUtils.getSpValue(activity, "isGoogleRefund", "0").toString()
                    LogUtil.d("isGoogleRefund:" + isRefund)
                    if (isRefund == "0") {
                        // The acknowledgement runs asynchronously and is not awaited;
                        // handlePurchase is called right after it is requested, whatever its
                        // outcome.
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams: AcknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult -> logBillingResult(billingResult) }
                        }
                        this.handlePurchase(purchase)
                    } else {
                        // 退款虚拟货币
                        val receiptToken: String = purchase.getPurchaseToken()
                        // This branch neither acknowledges nor calls handlePurchase. With null
                        // accountIdentifiers the safe call gives null, and toString turns that
                        // into the text "null".
                        val orderId: String = purchase.getAccountIdentifiers()?.getObfuscatedAccountId().toString()
                        LogUtil.d("googlePayBack purchase:" + purchase)
                        LogUtil.d("googlePayBack purchaseToken:" + receiptToken)
                        LogUtil.d("googlePayBack orderId:" + orderId)
                        launchCoroutine(
                            this.activity,
                            {
                                orderRequester.googlePayBack(
                                    activity,
                                    orderId,
                                    purchase.getPackageName(),
                                    receiptToken,
                                    this@onPurchasesUpdated
                                )
                            },
                            { },
                            false
                        )
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                LogUtil.d("用户取消")
                onPayFailed()
            } else {
                // 关闭loading框
                LogUtil.d("其他")
                onPayFailed()
            }
        }

        /**
         * 查询最近购买记录 ( s_type -> inapp :消费性商品 subs :订阅型商品 )
         */
        private fun GooglePayManager.onUnconsumedPurchases(sku_type: String, billingResult: BillingResult, purchases: List<Purchase>) {
            // The query's result code is not examined; only the purchase list decides the path.
            if (purchases.size > 0) {
                LogUtil.d("queryPurchasesAsync消耗商品数量:" + purchases.size)
                for (value: Purchase in purchases) {

                    LogUtil.d("purchase.skus:" + value.products)
                    LogUtil.d(value.products.get(0))

                    // The first owned purchase whose first product id equals sku is settled
                    // through handlePurchase instead of starting a new order, and nothing else
                    // runs.
                    if (value.products.get(0) == sku) {
                        LogUtil.d("有未消耗的订单，进行消耗")
                        this.handlePurchase(value)
                        return
                    }
                }
                LogUtil.d("有未消耗的订单，进行新的订单支付")
                // Owned purchases exist but none match, so the new order is requested with
                // consumeFlag "1"; with no owned purchases the else branch passes noConsumeFlag
                // "0". All order values come from the fields pay just set.
                this.orderRequester.startPay(this.activity,this.sdkUid,this.serverId,this.roleId,this.cpOrderId,this.sku,this.product,this.amount,this.currencyCode,this.cText,sku_type,this.consumeFlag,this)
            } else {
                LogUtil.d("没有未消耗的订单，进行新的订单支付")
                this.orderRequester.startPay(this.activity,this.sdkUid,this.serverId,this.roleId,this.cpOrderId,this.sku,this.product,this.amount,this.currencyCode,this.cText,sku_type,this.noConsumeFlag,this)
            }
        }

        private fun GooglePayManager.onPayBackPurchases(sku: String, skuType: String, orderId: String, billingResult: BillingResult, purchases: List<Purchase>) {
            if (purchases.size > 0) {
                LogUtil.d("queryPurchasesAsync消耗商品数量:" + purchases.size)
                for (purchase: Purchase in purchases) {
                    LogUtil.d("purchase.skus:" + purchase.products)
                    LogUtil.d(purchase.products.get(0))
                    if (purchase.products.get(0) == sku) {
                        val receiptToken: String = purchase.purchaseToken
                        // Expects the purchase to carry account identifiers; the !! throws
                        // otherwise.
                        val payOrderId: String = purchase.accountIdentifiers!!.obfuscatedAccountId.toString()
                        LogUtil.d("googlePayBack purchase:" + purchase)
                        LogUtil.d("googlePayBack purchaseToken:" + receiptToken)
                        LogUtil.d("googlePayBack orderId:" + payOrderId)
                        val packageName: String = purchase.packageName
                        launchCoroutine(
                            this.activity,
                            {
                                orderRequester.googlePayBack(
                                    activity,
                                    payOrderId,
                                    packageName,
                                    receiptToken,
                                    this@onPayBackPurchases
                                )
                            },
                            { },
                            false
                        )
                        return
                    }
                }
                // Reached when owned purchases exist but none is for this sku.
                queryProductDetails(sku, skuType, orderId)
            } else {
                queryProductDetails(sku, skuType, orderId)
            }
        }

        /**
         * SkuDetails version of launchProductFlowWithAmount, run on the UI thread from
         * onStartPurchaseDetails; the profile id has the same currency$amount form.
         */
        private fun GooglePayManager.launchSkuFlowWithAmount(orderId: String, list: List<Any>, amount: String) {
            LogUtil.d("orderId " + orderId)
            val params: BillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0) as SkuDetails)
                .setObfuscatedAccountId(orderId)
                .setObfuscatedProfileId(priceCurrencyCode + "$" + amount)
                .build()
            val launchResult: BillingResult = billingClient.launchBillingFlow(activity, params)
            LogUtil.d("billingResult responseCode:" + launchResult.responseCode)
            LogUtil.d("billingResult debugMessage:" + launchResult.debugMessage)
            LogUtil.d("billingResult priceCurrencyCode:" + priceCurrencyCode)
        }

        /**
         * ProductDetails price callback for querySkuPrice, with argument roles as in
         * onOrderProductDetails. The listener gets formattedPrice, the store's display string; on
         * an empty list or a failed query only a toast is shown and the listener is not called.
         */
        private fun GooglePayManager.onFormattedPriceQueried(onSkuDetailsListener: OnSkuDetailsListener, billingResult: BillingResult, result: BillingResult, skuDetailsList: List<Any>) {
            LogUtil.d("querySkuDetailsAsync准备开始查询商品详情")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                LogUtil.d("BillingClient.BillingResponseCode.OK")
                if (skuDetailsList.isEmpty()) {
                    activity.toastShort(activity.getString(R.string.sku_not_found_text))
                    return
                }
                // This expects a product with a one-time offer; a subscription throws inside the
                // callback.
                val formattedPrice: String = (skuDetailsList.get(0) as ProductDetails).oneTimePurchaseOfferDetails!!.formattedPrice
                LogUtil.d("querySkuDetailsAsync price" + formattedPrice)
                onSkuDetailsListener.onSuccess(formattedPrice)
            } else {
                activity.toastShort("querySkuDetailsAsyncError:" + result.responseCode)
            }
        }

        /**
         * Ignores the result code and passes the list on as received, so the listener may get null
         * after a failed query.
         */
        private fun onMoreSkuDetails(onMoreSkuDetailsListener: OnMoreSkuDetailsListener, billingResult: BillingResult, list: MutableList<SkuDetails>?) {
            LogUtil.d("queryMoreSkuDetailsAsync:" + list)
            onMoreSkuDetailsListener.querySuccess(list)
        }

        private fun onMoreSkuDetailsByCurrency(currencyCode: String, onMoreSkuDetailsListener: OnMoreSkuDetailsListener, billingResult: BillingResult, list: MutableList<SkuDetails>?) {
            LogUtil.d("queryMoreSkuDetailsAsync:" + list)
            // Only the first entry's currency is checked: if it differs from currencyCode, the
            // listener gets null instead of the list. A null or empty list is passed on as it is.
            if (!list.isNullOrEmpty()) {
                // With currencyCode "USD" and a first entry priced in "EUR", the listener gets
                // null even if later entries are priced in USD.
                if (list.get(0).priceCurrencyCode == currencyCode) {
                    onMoreSkuDetailsListener.querySuccess(list)
                } else {
                    onMoreSkuDetailsListener.querySuccess(null)
                }
            } else {
                LogUtil.d("queryMoreSkuDetailsAsync: sku is null")
                onMoreSkuDetailsListener.querySuccess(list)
            }
        }
    }

    /**
     * Assigned only by pay; onPayFailed, onConsumeResponse and googlePayBack's sku check call
     * onclose on it, so they depend on pay having run first.
     */
    lateinit var mOnPayDialogListener: OnPayDialogListener

    /**
     * Not assigned anywhere in this class; it has to be set from outside before a purchase
     * finishes, since onPayFailed and onConsumeResponse call it.
     */
    lateinit var googlePayListener: OnGooglePayListener

    /**
     * Every server request goes through this one GooglePayOrderManager, with this manager passed
     * as the callback.
     */
    val orderRequester: GooglePayOrderManager = GooglePayOrderManager()

    /**
     * Set by pay from the currency_code string resource, not from the store, and passed to
     * startPay.
     */
    var currencyCode = ""

    var product = ""

    var sku = ""

    var roleId = ""

    var sdkUid = ""

    /**
     * Set by pay and googlePayBack; read by launchProductFlow and onSkuDetailsForLaunch, while
     * startPurchase's flows use their amount argument instead.
     */
    var amount = ""

    var cpOrderId = ""

    var serverId = ""

    var gameId = ""

    var cText = ""

    /**
     * Currency of the last queried product, also saved under google_price_currency_code;
     * googlePayBack presets it from its currency argument. It forms the first half of the
     * currency$amount tag.
     */
    var priceCurrencyCode = ""

    /**
     * Passed to startPay by onUnconsumedPurchases: "0" when no purchases are owned, "1" when some
     * are owned but none match the sku.
     */
    val noConsumeFlag = "0"
    val consumeFlag = "1"

    /**
     * Not assigned in this class; pay, prePay, googlePayBack and every query method read it, so it
     * must be initialized first. The three pay entry points also require isReady().
     */
    lateinit var billingClient: BillingClient

    /**
     * Shared by every consumeAsync call made in trackAndConsume.
     */
    val consumeListener: ConsumeResponseListener =
        ConsumeResponseListener { billingResult, consumeToken ->
            onConsumeResponse(billingResult, consumeToken)
        }

    /**
     * onPurchasesUpdated is reached only through this listener, which this class never registers
     * itself; it must be given to the BillingClient when that client is built.
     */
    val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * Google内购支付
     */
    override fun pay(payParam: PayParam, onPayDialogListener: OnPayDialogListener) {
        // Together with the ?: assignment below this gives cText = ctext, or "" when ctext is
        // null, e.g. null gives "" and "abc" gives "abc".
        if (payParam.ctext == null) {
            cText = ""
        }

        // Fields are overwritten before validation, so even a rejected call replaces the previous
        // order's values.
        mOnPayDialogListener = onPayDialogListener
        // 从string资源读取游戏id
        gameId = activity.getString(R.string.zalbezo_id)
        // 从string资源读取币种
        currencyCode = activity.getString(R.string.currency_code)
        product = payParam.product

        roleId = payParam.roleid

        sdkUid = payParam.sdkuid

        amount = payParam.amount

        cpOrderId = payParam.cpOrderId

        serverId = payParam.serverId

        cText = payParam.ctext ?: cText

        sku = payParam.googleSku

        LogUtil.d(
            "GooglePay sku: " + sku + "GooglePay gameId: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid + " serverId:" + serverId + "GooglePay cpOrderId:" + cpOrderId + " amount:" + amount + " product:" + product + "coin:" + currencyCode + "cText:"
                    + cText + ""
        )

        // Rejects an empty sku or the literal "0"; the dialog is closed but onPayFailed is not
        // called.
        if (StringUtils.isNullOrEmpty(sku) || sku == "0") {
            // sku不能为0或空
            mOnPayDialogListener.onclose()
            LogUtil.d("sku不能为0或空")
            activity.toastShort("sku不能为0或空")
            return
        }

        // These five values must be non-empty; product and cText may be empty.
        if (StringUtils.isNullOrEmpty(roleId) || StringUtils.isNullOrEmpty(sdkUid) || StringUtils.isNullOrEmpty(
                serverId
            ) || StringUtils.isNullOrEmpty(cpOrderId) || StringUtils.isNullOrEmpty(amount)
        ) {
            mOnPayDialogListener.onclose()
            LogUtil.d("请检查参数类型是否正确")
            activity.toastShort("请检查参数类型是否正确")
            return
        }

        // The feature check runs before the readiness check, and its code appears in both failure
        // toasts. The owned-purchase query runs only when IN_APP_MESSAGING is reported supported.
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_MESSAGING)
        if (billingClient.isReady()) {
            // 支付开始
            LogUtil.d("GooglePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            // Sends the coming purchase update down the normal path of onPurchasesUpdated;
            // googlePayBack writes "1" instead.
            SpUtils.putSpValue(activity, "isGoogleRefund", "0")

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Continue with purchase flow
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { result, purchases ->
                    onUnconsumedPurchases("inapp", result, purchases)
                }
            } else {
                // In this case and when the client is not ready, only a toast appears; the dialog
                // listener is not closed.
                LogUtil.d("BillingClient 还没有准备好支付")
                activity.toastShort(activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
            }
        } else {
            LogUtil.d("BillingClient 还没有准备好支付")
            activity.toastShort(activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
        }
    }

    override fun prePay(payParam: PayParam) {
        // Only resets cText; prePay never copies ctext into it.
        if (payParam.ctext == null) {
            cText = ""
        }

        // 从string资源读取游戏id
        gameId = activity.getString(R.string.zalbezo_id)
        roleId = payParam.roleid

        sdkUid = payParam.sdkuid

        serverId = payParam.serverId

        sku = payParam.googleSku

        LogUtil.d(
            "GooglePrePay sku: " + sku + "GooglePrePay gameId: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid + " serverId:" + serverId
        )


        // Same sku rule as pay, but with no dialog to close and no failure callback.
        if (StringUtils.isNullOrEmpty(sku) || sku == "0") {
            // sku不能为0或空
            LogUtil.d("sku不能为0或空")
            activity.toastShort("sku不能为0或空")
            return
        }

        // When the client is not ready, or IN_APP_MESSAGING is unsupported, prePay ends without a
        // toast or callback.
        if (billingClient.isReady()) {
            // 支付开始
            LogUtil.d("GooglePrePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            // Resets the flag so any purchase update that follows takes the normal path.
            SpUtils.putSpValue(activity, "isGoogleRefund", "0")
            val billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_MESSAGING)
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { result, purchases ->
                    onPrePayPurchases(result, purchases)
                }
            }
        } else {
            LogUtil.d("BillingClient 还没有准备好支付")
        }
    }

    /**
     * An unset googlePayListener throws before onclose, and the exception is caught, so in that
     * case the dialog is not closed.
     */
    fun onPayFailed() {
        try {
            googlePayListener.onFaile()
            mOnPayDialogListener.onclose()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handlePurchase(purchase: Purchase) {
        LogUtil.d("Google Pay CallBack purchase:" + purchase)
        // A purchase made outside the pay flow (a promo code) has no order ids; it stays owned
        // for prePay's reward claim.
        val accountIdentifiers = purchase.accountIdentifiers ?: return
        val orderId = accountIdentifiers.obfuscatedAccountId.toString() // 谷歌回调时选传字段orderId
        val obfuscatedProfileId = accountIdentifiers.obfuscatedProfileId ?: return
        // Splits the tag written at launch, e.g. "USD$9.99" gives ["USD", "9.99"]; "\\$" escapes
        // the dollar sign for the regex, and dropLastWhile drops trailing empty pieces. The tag
        // must have both parts, since split[1] is read below.
        val split = obfuscatedProfileId.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val packagename = purchase.packageName
        val receiptToken = purchase.purchaseToken

        // The region is looked up from the currency piece; payAccount takes the second piece (the
        // amount in the launch tag) and payCurrency the currency piece again.
        val payAccountRegion = StringUtils.getCurrencyRegion(split[0])
        val payAccount = split[1]
        val payCurrency = "" + split[0]
        LogUtil.d("Google Pay CallBack Result")
        LogUtil.d("Google Pay CallBack receiptToken:" + receiptToken)
        LogUtil.d("Google Pay CallBack orderId:" + orderId)
        LogUtil.d("Google Pay CallBack payAccountRegion:" + payAccountRegion)
        LogUtil.d("Google Pay CallBack payAccount:" + payAccount)
        LogUtil.d("Google Pay CallBack payCurrency:" + payCurrency)
        // The server call runs in a coroutine, so this method returns before the server answers;
        // no consumption happens here.
        launchCoroutine(
            activity,
            {
                orderRequester.payCallback(
                    activity,
                    orderId,
                    packagename,
                    receiptToken,
                    payAccountRegion,
                    payAccount,
                    payCurrency,
                    this@GooglePayManager
                )
            },
            { },
            true
        )

    }

    override fun googlePayBack(
        serverId: String,
        roleId: String,
        sdkUid: String,
        sku: String,
        orderId: String,
        amount: String,
        currency: String
    ) {
        // 从string资源读取游戏id
        gameId = activity.getString(R.string.zalbezo_id)
        // Stores the pay-back order in the shared fields; cpOrderId, product, currencyCode and
        // cText keep whatever pay last set, which is what the log below prints.
        this.roleId = roleId

        this.sdkUid = sdkUid

        this.serverId = serverId

        this.sku = sku

        this.amount = amount

        // Presets the tag currency; onProductDetailsForPay replaces it with the product's
        // currency, while the SkuDetails path keeps this value.
        priceCurrencyCode = currency

        LogUtil.d("GooglePayBack sku: $sku")
        LogUtil.d("GooglePayBack gameId: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid + " serverId:" + serverId)
        LogUtil.d(
            "GooglePayBack cpOrderId:" + cpOrderId + " amount:" + amount + " product:" + product + "coin:" + currencyCode + "cText:"
                    + cText
        )


        // An invalid sku closes mOnPayDialogListener, which only pay assigns.
        if (StringUtils.isNullOrEmpty(sku) || sku == "0") {
            // sku不能为0或空
            mOnPayDialogListener.onclose()
            LogUtil.d("sku不能为0或空")
            activity.toastShort("sku不能为0或空")
            return
        }

        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_MESSAGING)
        if (billingClient.isReady()) {
            // 支付开始
            LogUtil.d("GooglePay Begin～")
            LogUtil.d("BillingClient 准备好开始支付")
            // Routes the next purchase update to the pay-back report in onPurchasesUpdated; the
            // flag stays "1" until pay or prePay resets it.
            SpUtils.putSpValue(activity, "isGoogleRefund", "1")

            // If IN_APP_MESSAGING is unsupported, nothing further happens and no toast is shown.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Continue with purchase flow
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                ) { result, purchases ->
                    onPayBackPurchases(sku, "inapp", orderId, result, purchases)
                }
            }
        } else {
            LogUtil.d("BillingClient 还没有准备好支付")
            activity.toastShort(activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
        }
    }

    /**
     * The af_report_topup preference, compared with the string "1", enables an extra payAfTrack
     * report before consumption. The consume is posted to the UI thread; exceptions raised before
     * the post are printed and swallowed.
     */
    override fun reportAndConsume(receiptToken: String, payAccount: String) {
        try {
            if (SpUtils.getSpValue(activity, "af_report_topup", "0") == "1") {
                LogUtil.d("开启客户端AF打点")
                LaunchMonitor.getInstance(activity)
                    .payAfTrack(payAccount)
            }
            activity.runOnUiThread(Runnable {
                trackAndConsume(payAccount, receiptToken)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryProductDetails(productId: String, productType: String, orderId: String) {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        // A response code of `BillingClient.BillingResponseCode.OK` indicates success.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtil.d("BillingClient.BillingResponseCode.OK")
                LogUtil.d("skuType:" + productType)
                val productList = ArrayList<QueryProductDetailsParams.Product>()
                val productItem = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
                productList.add(productItem)
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                billingClient.queryProductDetailsAsync(params.build()) {
                        billingResult, skuDetailsList ->
                    // check billingResult
                    onProductDetailsForPay(orderId, billingResult, skuDetailsList)
                }
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                LogUtil.d("BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED")
                val skuList = ArrayList<String?>()
                skuList.add(productId)
                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(productType)
                billingClient.querySkuDetailsAsync(
                    params.build()
                )
                { billingResult, skuDetailsList ->
                    run {
                        onSkuDetailsForLaunch(orderId, billingResult, skuDetailsList)
                    }
                }
            }

            else -> {
                onPayFailed()
                LogUtil.d("启动支付失败")
                activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
            }
        }
    }

    /**
     * Loads details for sku and launches the purchase with orderId and amount from the arguments,
     * picking the ProductDetails or SkuDetails API by the PRODUCT_DETAILS feature check, as
     * queryProductDetails does. skuType is used as the product type. Exceptions thrown while
     * building the queries are printed and swallowed, and in that case the dialog is not closed.
     */
    override fun startPurchase(orderId: String, sku: String, amount: String, skuType: String, isConsumeOrder: String) {
        try {
            val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    LogUtil.d("BillingClient.BillingResponseCode.OK")
                    LogUtil.d("skuType:" + skuType)
                    var productList = ArrayList<QueryProductDetailsParams.Product>()
                    val productItem = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(skuType)
                        .build()
                    productList.add(productItem)
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                    // The feature check result is passed on as billingResult next to the query's
                    // own result, the two-result form the handlers share.
                    billingClient.queryProductDetailsAsync(params.build()) {
                            result, skuDetailsList ->
                        // check billingResult
                        onOrderProductDetails(
                            billingResult,
                            orderId,
                            amount,
                            result,
                            skuDetailsList
                        )
                    }
                }

                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                    LogUtil.d("BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED")
                    var skuList = ArrayList<String?>()
                    skuList.add(sku)
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(skuType)
                    billingClient.querySkuDetailsAsync(params.build()) { result, skuDetailsList ->
                        run {
                            onStartPurchaseDetails(
                                billingResult,
                                orderId,
                                amount,
                                result,
                                skuDetailsList
                            )
                        }
                    }
                }

                else -> {
                    onPayFailed()
                    LogUtil.d("启动支付失败")
                    activity.toastShort("BillingFlowError:" + activity.getString(R.string.google_pay_error_text) + billingResult.responseCode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the display price of one in-app sku for onSkuDetailsListener; the ProductDetails
     * answer goes to onFormattedPriceQueried and the SkuDetails fallback to onPriceQueried. The
     * listener is called only on success; failures show a toast.
     */
    fun querySkuPrice(sku: String, onSkuDetailsListener: OnSkuDetailsListener) {
        //查询商品价格
        try {
            val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
            // A response code of `BillingClient.BillingResponseCode.OK` indicates success.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val productList = ArrayList<QueryProductDetailsParams.Product>()
                    val productItem = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.SkuType.INAPP)
                        .build()
                    productList.add(productItem)
                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                    billingClient.queryProductDetailsAsync(params.build()) {
                            result, skuDetailsList ->
                        // check billingResult
                        // process returned productDetailsList
                        onFormattedPriceQueried(
                            onSkuDetailsListener,
                            billingResult,
                            result,
                            skuDetailsList
                        )
                    }
                }

                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                    LogUtil.d("BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED")
                    val skuList = ArrayList<String?>()
                    skuList.add(sku)
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                    billingClient.querySkuDetailsAsync(params.build()) { result, skuDetailsList ->
                        run {
                            onPriceQueried(
                                onSkuDetailsListener,
                                billingResult,
                                result,
                                skuDetailsList
                            )
                        }
                    }
                }

                else -> activity.toastShort("querySkuDetailsAsyncError:" + billingResult.responseCode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 多个商品型号获取Google Pay价格
     */
    fun queryMoreSkuDetails(skuList: ArrayList<String>, onMoreSkuDetailsListener: OnMoreSkuDetailsListener) {
        try {
            //查询商品价格
            val params = SkuDetailsParams.newBuilder()
            // Always uses the SkuDetails API as in-app products, with no PRODUCT_DETAILS check
            // first.
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(params.build())
            { billingResult, skuDetailsList ->
                run {
                    onMoreSkuDetails(onMoreSkuDetailsListener, billingResult, skuDetailsList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 多个商品型号获取Google Pay价格
     */
    fun queryMoreSkuDetailsByCurrency(skuList: ArrayList<String>, currencyCode: String, onMoreSkuDetailsListener: OnMoreSkuDetailsListener) {
        try {
            //查询商品价格
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            // The listener is called from the query callback after onMoreSkuDetailsByCurrency
            // applies its currency check to the first entry.
            billingClient.querySkuDetailsAsync(params.build())
            { billingResult, skuDetailsList ->
                run {
                    onMoreSkuDetailsByCurrency(
                        currencyCode,
                        onMoreSkuDetailsListener,
                        billingResult,
                        skuDetailsList
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
