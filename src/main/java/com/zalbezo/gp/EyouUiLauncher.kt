/*
 * Static entry points the host calls for setup, forum dialogs, the language switch, the
 * offline-activity dialog and payment; @JvmStatic lets Java callers use them without the object
 * instance. initSdk sets up the third-party managers, builds and connects the BillingClient held
 * by GooglePayManager, starts the upgrade and install-tracking requests, and resets local
 * preference flags. Several entries read or write string flags through SpUtils, such as
 * "isShowFloat", "isShowBBS", "lang" and "isGoogleBilling". Entries that open UI post their work
 * with runOnUiThread, so they can be called from any thread.
 */
package com.zalbezo.gp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import app.billing.BillingStateListener
import app.billing.GooglePayManager
import app.bbs.BbsDialog
import app.floatwindow.FloatWindowController
import app.lazyinit2.InstallTrackErrorHandler
import app.lazyinit2.InstallTrackRequest
import app.lazyinit2.UpGradeErrorHandler
import app.lazyinit2.UpGradeRequest
import app.singleton3.UpgradeManager
import app.tracking.AdjustTracker
import com.android.billingclient.api.BillingClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.lang.service.killSelfService
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.SystemUtils
import com.zalbezo.gp.widget.CommonDialog
import ui.offline.OfflineActivityDialog

object EyouUiLauncher {

    /**
     * Each call rebuilds the BillingClient, restarts both network requests and resets the stored
     * flags.
     */
    @JvmStatic
    fun initSdk(activity: Activity) {
        LogUtil.d("EYOU_6.4.8.0_SDK Init")

        FacebookManager.initFacebook(activity)
        FacebookManager.hashKey(activity)
        GoogleServiceManager.init(activity, activity.getString(R.string.zalbezo_id))

        val currency = activity.getString(R.string.currency_code)
        // Initialises the launch monitor with the currency code string resource.
        LaunchMonitor.getInstance(activity).init(currency)

        // 初始化谷歌支付
        val googlePayManager = GooglePayManager.getInstance(activity)
        LogUtil.d("GooglePay init")
        // Built with pending purchases enabled and with the manager's own purchases listener, so
        // purchase updates go back to GooglePayManager; it uses the manager's activity, not the
        // activity passed in.
        googlePayManager.billingClient = BillingClient.newBuilder(googlePayManager.activity)
            .enablePendingPurchases()
            .setListener(googlePayManager.purchasesUpdatedListener)
            .build()
        // A newly built client reports not ready until it is connected, so here this normally
        // starts the connection, and BillingStateListener receives the setup result.
        if (!googlePayManager.billingClient.isReady) {
            googlePayManager.billingClient.startConnection(BillingStateListener())
        }

        // 请求升级信息及信息上报
        val upgradeManager = UpgradeManager.getInstance(activity)
        val upgradeHolder = upgradeManager.holder
        // The !! throws NullPointerException if UpgradeManager holds no activity, before either
        // request starts.
        val upgradeActivity = upgradeManager.activity!!
        // The upgrade request and the install-tracking request are launched separately, and both
        // share the upgrade manager's holder and activity; failures go to their own error
        // handlers.
        launchCoroutine(
            upgradeActivity,
            { UpGradeRequest(upgradeHolder, upgradeActivity, upgradeManager)() },
            { UpGradeErrorHandler()(it) },
            false
        )
        val trackHolder = upgradeManager.holder
        val trackActivity = upgradeManager.activity!!
        launchCoroutine(
            trackActivity,
            { InstallTrackRequest(trackHolder, trackActivity, upgradeManager)() },
            { InstallTrackErrorHandler()(it) },
            false
        )

        // 初始化本地参数
        SpUtils.putSpValue(activity, "isChangeAccount", "0")
        SpUtils.putSpValue(activity, "istour", "0")
        SpUtils.putSpValue(activity, "eyou_is_bound", "1")
        SpUtils.putSpValue(activity, "isFloatRemove", "0")

        // The tracker instance is created before its ad id is fetched.
        AdjustTracker.getInstance(activity)
        AdjustTracker.fetchAdid(activity)

        // 重新显示浮标
        if (!activity.isFinishing) {
            // When nothing is stored, the default "0" counts as hidden; only "1" brings the float
            // back, by hiding it and then showing it again.
            val isShowFloat = SpUtils.getSpValue(activity, "isShowFloat", "0")
            if ("1" == isShowFloat) {
                FloatWindowController.getInstance(activity)
                    .hide()
                FloatWindowController.getInstance(activity)
                    .show()
            }
        }
    }

    /**
     * Both forum entries only construct BbsDialog and do not switch threads, so callers handle
     * threading.
     */
    @JvmStatic
    fun openBbsDialog(activity: Activity) {
        BbsDialog(activity)
    }

    @JvmStatic
    fun openBbsDialogOnUi(activity: Activity) {
        BbsDialog(activity)
    }

    @JvmStatic
    fun switchLanguage(activity: Activity) {
        LogUtil.d("EYOU_6.4.8.0_SDK Switch Lang")
        val country = LanContextWrapper.getLanguageCode(activity)
        LogUtil.d("country:$country")

        // The match is by substring, so codes such as "es" or "es-MX" get the Spanish message and
        // everything else gets the English one; both branches otherwise behave the same.
        if (country.contains("es")) {
            val dialogBuilder = CommonDialog.Builder(activity)
            DialogHelper.setColoredMessage(activity,R.string.lang_switch_es,"activity.getString(R.string.lang_switch_es)",dialogBuilder,
                Color.BLACK
            ).setPositiveButton(R.string.confirm_text) { dialog, which ->
                SpUtils.putSpValue(activity, "lang", "def")
                dialog.dismiss()

                // 重启 APP
                val intent = Intent(activity, killSelfService::class.java)
                intent.putExtra("PackageName", activity.packageName)
                intent.putExtra("Delayed", 1000L)
                activity.startService(intent)
            }.create().show()
        } else {
            val dialogBuilder = CommonDialog.Builder(activity)
            DialogHelper.setColoredMessage(activity,R.string.lang_switch_en,"activity.getString(R.string.lang_switch_en)",dialogBuilder,
                Color.BLACK
            ).setPositiveButton(R.string.confirm_text) { dialog, which ->
                SpUtils.putSpValue(activity, "lang", "def")
                dialog.dismiss()

                // 重启 APP
                val intent = Intent(activity, killSelfService::class.java)
                intent.putExtra("PackageName", activity.packageName)
                intent.putExtra("Delayed", 1000L)
                activity.startService(intent)
            }.create().show()
        }
    }

    @JvmStatic
    fun showOffline(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.4.8.0_SDK Offline Activity")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        // The dialog is built on the UI thread, whichever thread the caller is on.
        activity.runOnUiThread {
            openOfflineWindow(activity, serverId, roleId, sdkUid)
        }
    }

    internal fun openOfflineWindow(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        OfflineActivityDialog(
            activity,
            serverId,
            roleId,
            sdkUid
        )
    }

    @JvmStatic
    fun showBbs(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.4.8.0_SDK Show Bbs")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        activity.runOnUiThread {
            openBbsDialog(activity)
        }
    }

    @JvmStatic
    fun showBbsIfEnabled(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        LogUtil.d("EYOU_6.4.8.0_SDK Show Bbs")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")

        // 读取本地保存的论坛显示开关
        val isShowBBS = SpUtils.getSpValue(activity, "isShowBBS", "0")
        LogUtil.d("isShowBBS:$isShowBBS")

        if (isShowBBS == "1") {
            activity.runOnUiThread {
                openBbsDialogOnUi(activity)
            }
        } else {
            activity.toastShort(R.string.no_bbs_text)
        }
    }

    @JvmStatic
    fun payWithGoogle(activity: Activity, param: PayParam) {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Pay")
        LogUtil.d(
            "PayParam serverId:${param.serverId}PayParam roleId:${param.roleid}" +
                    "PayParam sdkUid:${param.sdkuid}" +
                    "PayParam product:${param.product}" +
                    "PayParam amount:${param.amount}" +
                    "PayParam googleSku:${param.googleSku}" +
                    "PayParam cpNotifyUrl:${param.cpNotifyUrl}" +
                    "PayParam cText:${param.ctext}"
        )

        // Invalid params end here with a toast, before any tracking, preference write or payment
        // screen.
        if (!param.checkParam()) {
            activity.toastShort("payParam is null")
            return
        }

        //发送请求时，LaunchMonitor的 payPreTrack()
        val currency = activity.getString(R.string.currency_code)
        LaunchMonitor.getInstance(activity)
            .payPreTrack(currency, param.amount)

        //上报 af_initiated_checkout 事件
        AdjustTracker.getInstance(activity).trackEvent(
            "af_initiated_checkout",
            activity.getString(R.string.adjust_af_initiated_checkout)
        )

        // A null or different meta-data value falls through to Google billing; only "eweb" opens
        // the multi-channel payment screen.
        val payType = SystemUtils.getMetaData(activity, "eyoupay")
        if (payType == "eweb") {//进入多渠道支付
            LogUtil.d("payType:morePay")
            val intent = Intent(activity, MorePayActivity::class.java)
            // Only the role, server, user and custom-text fields go to MorePayActivity; amount,
            // product and SKU are not passed.
            intent.putExtra("roleId", param.roleid)
            intent.putExtra("serverId", param.serverId)
            intent.putExtra("sdkUid", param.sdkuid)
            intent.putExtra("cText", param.ctext)

            activity.startActivity(intent)
        } else {//进入谷歌支付
            // "isGoogleBilling" is set to "0" before the billing request is posted.
            SpUtils.putSpValue(activity, "isGoogleBilling", "0")
            LogUtil.d("IS_GOOGLE_BILLING:0")
            LogUtil.d("payType:GooglePay")
            activity.runOnUiThread {
                requestGooglePay(
                    activity,
                    param
                )
            }
        }
    }

    internal fun requestGooglePay(activity: Activity, payParam: PayParam) {
        // Hands the payment to the shared GooglePayManager with a PayDialogCloseCallback.
        GooglePayManager.getInstance(activity).pay(payParam, PayDialogCloseCallback())
    }
}
