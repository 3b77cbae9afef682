/*
 * Exposes one singleton entry point that a host game calls for payments, login, gift, cashback and
 * event dialogs, tracking and device queries, and forwards each call to the matching manager,
 * dialog or launcher. sdkInitialize must run first: it stores the activity in mActivity and builds
 * the single instance, whose constructor runs EyouUiLauncher.initSdk once. Methods that take no
 * activity, and the lifecycle callbacks, work through mActivity. Most UI entry points first ask
 * ButtonUtil.isFastDoubleClick and return silently on a rapid repeat tap. Currency, continent,
 * language and login flags are read from or written to SharedPreferences through SpUtils.
 */
package com.zalbezo.gp

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.listener.OnActiveInfoListener
import com.zalbezo.gp.listener.OnGooglePayListener
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.listener.OnMoreSkuDetailsListener
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.listener.OnSkuDetailsListener
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.cancelScope
import com.zalbezo.gp.splash.ui.SplashView
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.MarketTools
import com.zalbezo.gp.utils.ShareUtils
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.hjq.permissions.XXPermissions
import app.activeinfo.ActiveInfoManager
import app.activeinfo2.activeInfoRequest
import app.billing.GooglePayManager
import app.deleteaccount2.DeleteAccountTipsDialog
import app.floatwindow.FloatWindowController
import app.gift.GiftDialog
import app.login2.DefaultLoginDialog
import app.login2.LoginDialog
import app.permission.PermissionCallback
import app.singleton.LoginPresenter
import app.tracking.AdjustTracker
import app.tracking.SharedRegistry
import cashdialog.CashDialog
import org.json.JSONException
import paymentflow.PaymentHandler
import java.util.ArrayList

/**
 * The constructor is private, so instances come only from sdkInitialize or getInstance, and each
 * instance runs SDK setup as it is built.
 */
class EyouSDK private constructor(activity: Activity) {

    init {
        EyouUiLauncher.initSdk(activity)
    }


    companion object {

        /**
         * Volatile so that a thread passing the unsynchronized null check in getInstance or
         * sdkInitialize sees a fully built instance, as double-checked locking requires.
         */
        @Volatile
        private var instance: EyouSDK? = null

        /**
         * Shared by every member that takes no activity argument, such as the lifecycle callbacks,
         * openCustomerService, getLang and requestPermission.
         */
        private lateinit var mActivity: Activity

        /**
         * Reads mActivity when no instance exists, so calling this before any sdkInitialize makes
         * Kotlin throw UninitializedPropertyAccessException for the lateinit field.
         */
        @JvmStatic
        fun getInstance(): EyouSDK? {
            if (instance == null) {
                synchronized(EyouSDK::class.java) {
                    if (instance == null) {
                        instance = sdkInitialize(mActivity)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun sdkInitialize(activity: Activity): EyouSDK? {
            // Assigned on every call, even when the instance already exists. A later call with a
            // new activity therefore redirects all mActivity-based members, while
            // EyouUiLauncher.initSdk stays bound to the first activity.
            mActivity = activity
            if (instance == null) {
                synchronized(EyouSDK::class.java) {
                    if (instance == null) {
                        // The constructor runs EyouUiLauncher.initSdk, so SDK setup happens once per
                        // process no matter how often this is called.
                        instance = EyouSDK(activity)
                    }
                }
            }
            return instance
        }

    }

    /**
     * Hands the order to EyouUiLauncher.payWithGoogle. Unlike freePurchase and eyouPrePay, nothing
     * here checks the PayParam.
     */
    fun eyouPay(activity: Activity, param: PayParam) {
        // A repeat tap within ButtonUtil's window returns without any callback, so callers get no
        // signal that the call was dropped.
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        EyouUiLauncher.payWithGoogle(activity, param)
    }

    /**
     * 更多支付页面
     *
     * @param activity
     */
    fun morePay(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String,
        cText: String
    ) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK More Pay")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid,cText$cText")
        // MorePayActivity reads these four extras by these exact keys, so renaming a key on one
        // side breaks the other.
        val intent = Intent(activity, MorePayActivity::class.java).apply {
            putExtra("roleId", roleId)
            putExtra("serverId", serverId)
            putExtra("sdkUid", sdkUid)
            putExtra("cText", cText)
        }
        activity.startActivity(intent)
    }


    /**
     * Google 支付回调。
     */
    fun setOnGooglePayListener(onGooglePayListener: OnGooglePayListener) {
        // The manager is taken for mActivity, not for a passed activity, and the field holds one
        // listener, so each call replaces the one before.
        GooglePayManager.getInstance(mActivity).googlePayListener = onGooglePayListener
    }

    @Throws(JSONException::class)
    fun cashback(
        activity: Activity, serverId: String, serverName: String, roleId: String,
        roleName: String, sdkUid: String, level: String
    ) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK CashBack")
        LogUtil.d(
            "serverId:" + serverId + ",roleId:" + roleId +
                    ",sdkUid:" + sdkUid + ",serverName" + serverName +
                    ",roleName" + roleName + ",level" + level
        )
        // The dialog is built and not kept; any display or network work happens inside the
        // CashDialog constructor.
        CashDialog(activity, serverId, serverName, roleId, roleName, sdkUid, level)
    }

    /**
     * 礼包领取窗口
     *
     * @param activity
     */
    fun startForGift(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String,
        cText: String
    ) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK FBActivity")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid,cText$cText")
        GiftDialog(activity, serverId, roleId, sdkUid, cText)
    }

    /**
     * EyouService
     *
     * @param activity
     */
    fun initEyouServiceInfo(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String,
        onActiveListener: OnActiveInfoListener
    ) {
        LogUtil.d("EYOU_6.4.8.0_SDK InitServiceInfo")
        LogUtil.d("serverId:$serverId")
        LogUtil.d("roleId:$roleId")
        LogUtil.d("sdkUid:$sdkUid")
        // The manager is a shared singleton; each call overwrites its server, role, uid and
        // listener, so the request below and the float window always use the latest values.
        val activeInfoManager = ActiveInfoManager.getInstance(activity)
        activeInfoManager.mServerId = serverId
        activeInfoManager.mRoleId = roleId
        activeInfoManager.mSdkUid = sdkUid
        activeInfoManager.onActiveInfoListener = onActiveListener
        // 浮标未被移除且开启显示时，重新显示浮标
        if (!activeInfoManager.activity.isFinishing &&
            SpUtils.getSpValue(activeInfoManager.activity, "isFloatRemove", "0").toString() == "0" &&
            SpUtils.getSpValue(activeInfoManager.activity, "isShowFloat", "0") == "1"
        ) {
            // Runs only when the activity is alive, isFloatRemove is still "0" and isShowFloat is
            // "1". The float is hidden first and then added again below with the new ids.
            FloatWindowController.getInstance(activeInfoManager.activity).hide()
            val floatWindowController = FloatWindowController.getInstance(activeInfoManager.activity)
            val floatRoleId = activeInfoManager.mRoleId
            val floatServerId = activeInfoManager.mServerId
            val floatSdkUid = activeInfoManager.mSdkUid
            // The shown flag guards against adding the same FloatLayout view to the WindowManager
            // twice.
            if (!floatWindowController.shown) {
                val floatLayout = FloatLayout.getInstance(floatWindowController.activity)
                floatLayout.serverId = floatServerId
                floatLayout.roleId = floatRoleId
                floatLayout.sdkUid = floatSdkUid
                floatLayout.accountState = "1"
                try {
                    floatLayout.windowManager.addView(floatLayout, floatLayout.windowManagerParams)
                    floatLayout.startTimer()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set after the try block, so shown becomes true whether or not addView and
                // startTimer succeeded.
                floatWindowController.shown = true
            }
        }
        // The manager itself is passed as the result handler, so responses reach the
        // onActiveInfoListener stored above.
        activeInfoManager.helper.activeInfoRequest(
            activeInfoManager.activity,
            activeInfoManager.mServerId,
            activeInfoManager.mRoleId,
            activeInfoManager.mSdkUid,
            activeInfoManager
        )
    }

    /**
     * Google 单个商品价格查询
     *
     * @param activity
     * @param skuList
     */
    fun querySkuDetailsAsync(
        activity: Activity,
        skuList: String,
        onSkuDetailsListener: OnSkuDetailsListener
    ) {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Query Single Price")
        val googlePayManager = GooglePayManager.getInstance(activity)
        // A single SKU goes as one string; use queryMoreSkuDetailsAsync for a list.
        googlePayManager.querySkuPrice(skuList, onSkuDetailsListener)
    }


    fun queryMoreSkuDetailsAsync(
        activity: Activity,
        skuList: ArrayList<String>,
        onMoreSkuDetailsListener: OnMoreSkuDetailsListener
    ) {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Query More Price")
        val googlePayManager = GooglePayManager.getInstance(activity)
        // Same as the overload below, without a currency code.
        googlePayManager.queryMoreSkuDetails(skuList, onMoreSkuDetailsListener)
    }

    fun queryMoreSkuDetailsAsync(
        activity: Activity, skuList: ArrayList<String>,
        currencyCode: String, onMoreSkuDetailsListener: OnMoreSkuDetailsListener
    ) {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Query More Price")
        val googlePayManager = GooglePayManager.getInstance(activity)
        // Passes currencyCode through to the manager, which decides how it affects the query.
        googlePayManager.queryMoreSkuDetailsByCurrency(
            skuList, currencyCode,
            onMoreSkuDetailsListener
        )
    }

    fun goGooglePlay(activity: Activity, packageName: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK Eva")
        LogUtil.d("packageName:$packageName")
        // Opens the package's page through MarketTools, naming the Google Play Store app as the
        // target market.
        MarketTools.startMarket(activity, packageName, "com.android.vending")
    }

    /**
     * 上传服务器
     *
     * @param activity
     * @param serverId
     * @param roleId
     * @param sdkUid
     * @param level
     * @param event
     */
    fun track(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String,
        level: String,
        event: String
    ) {
        // Sends the event twice, first through LaunchMonitor with the role data, then through
        // adjustTrack with only the event name.
        LogUtil.d("EYOU_6.4.8.0_SDK Track")
        // 打点公司打点
        LaunchMonitor.getInstance(activity)
            .track(serverId, roleId, sdkUid, level, event)

        // Adjust 打点
        adjustTrack(activity, event)
    }

    /**
     * 线下活动
     *
     * @param activity
     */
    fun showOfflineActivity(
        activity: Activity,
        serverId: String,
        roleId: String,
        sdkUid: String
    ) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        // Opens the offline-event UI through EyouUiLauncher after the double-tap guard.
        EyouUiLauncher.showOffline(activity, serverId, roleId, sdkUid)
    }

    /**
     * 自由交易窗口
     *
     * @param activity
     */
    fun freePurchase(
        activity: Activity,
        param: PayParam
    ) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK Free Purchase")
        LogUtil.d(
            "PayParam serverId:" + param.serverId +
                    "PayParam roleId:" + param.roleid +
                    "PayParam sdkUid:" + param.sdkuid +
                    "PayParam product:" + param.product +
                    "PayParam amount:" + param.amount +
                    "PayParam googleSku:" + param.googleSku +
                    "PayParam cpNotifyUrl:" + param.cpNotifyUrl +
                    "PayParam cText:" + param.ctext
        )
        // 直接使用 PaymentHandler 发起支付
        if (!param.checkParam()) {
            // A failed checkParam shows a toast and starts no purchase, so no pay listener is
            // called.
            activity.toastShort("payParam is null")
        } else {
            // Bypasses GooglePayManager and hands the order straight to PaymentHandler.
            val paymentHandler = PaymentHandler.getInstance(activity)
            paymentHandler.startPurchase(param)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d("EYOU_6.4.8.0_SDK onActivityResult")
        // Both managers receive every result and each keeps only its own request codes; the host
        // must forward its onActivityResult here for Facebook and Google sign-in to complete.
        FacebookManager.onActivityResult(requestCode, resultCode, data)
        GoogleServiceManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Kept empty, so hosts can call it with no effect.
     */
    fun onPause() {}

    fun onResume() {
        LogUtil.d("EYOU_6.4.8.0_SDK onResume")
        // Closes any splash still showing on mActivity when the host resumes.
        SplashView.dismiss(mActivity)
    }

    fun onDestroy() {
        LogUtil.d("EYOU_6.4.8.0_SDK onDestroy")
        // Cancels the SDK's shared network coroutine scope, so requests in flight for any screen
        // stop here.
        cancelScope()
        val googlePayManager = GooglePayManager.getInstance(mActivity)
        // endConnection runs only on a ready client; a client that is still connecting or already
        // closed is left as is.
        if (googlePayManager.billingClient.isReady) {
            googlePayManager.billingClient.endConnection()
        }
    }

    fun login(activity: Activity, onLoginListener: OnLoginListener) {
        LogUtil.d("EYOU_6.4.8.0_SDK Login")
        // Shows the login dialog; the outcome reaches onLoginListener from inside LoginDialog.
        LoginDialog(activity, onLoginListener)
    }

    fun deleteAccount(activity: Activity, sdkUid: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK Delete Account")
        LogUtil.d("sdkUid:$sdkUid")
        // Shows a tips dialog for this uid; the deletion flow runs inside DeleteAccountTipsDialog.
        DeleteAccountTipsDialog(activity, sdkUid)
    }

    fun openCustomerService(serverId: String, roleId: String, sdkUid: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK Open CUSTOMER")
        LogUtil.d("serverId:$serverId,roleId:$roleId,sdkUid:$sdkUid")
        // Uses mActivity, since this method has no activity parameter.
        val loginPresenter = LoginPresenter.getInstance(mActivity)
        loginPresenter.login(serverId, roleId, sdkUid)
    }

    /**
     * 分享图片
     *
     * @param context
     * @param picFile
     */
    fun shareImage(context: Context, picFile: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        LogUtil.d("EYOU_6.4.8.0_SDK Share Image")
        LogUtil.d("picFile:$picFile")
        // picFile is passed unchanged to ShareUtils, which must resolve it.
        ShareUtils.shareImage(context, picFile)
    }

    /**
     * 语言切换
     *
     * @param activity
     */
    fun switchLang(activity: Activity) {
        EyouUiLauncher.switchLanguage(activity)
    }

    @Throws(Exception::class)
    fun defaultLogin(activity: Activity, listener: OnLoginListener) {
        LogUtil.d("EYOU_6.4.8.0_SDK Default Login")
        // May throw, as the Throws annotation declares for Java callers.
        DefaultLoginDialog(activity, listener)
    }

    fun getLang(): String? {
        LogUtil.d("EYOU_6.4.8.0_SDK Get Lang")
        // Returns the stored "lang" value, or "es-MX" when nothing is stored yet.
        return SpUtils.getSpValue(mActivity, "lang", "es-MX")
    }

    /**
     * Adjust 打点（track 的 Adjust 部分）
     */
    fun adjustTrack(activity: Activity, event: String) {
        // The context comes from the AdjustTracker singleton, not from the passed activity, so
        // resources resolve against the activity it holds.
        val adjustTracker = AdjustTracker.getInstance(activity)
        val context = adjustTracker.activity
        // The game id comes from a string resource and is matched against the excluded ids in
        // SharedRegistry. A match skips Adjust entirely; the LaunchMonitor event of track is
        // still sent.
        val zalbezoId = context.resources.getString(R.string.zalbezo_id)
        // 在排除列表中的游戏不做 Adjust 打点
        if (SharedRegistry.registry.containsValue(zalbezoId)) {
            LogUtil.d("Not AdjustTrack")
        } else {
            try {
                // The event name doubles as a string resource name. For event "login" the resource
                // R.string.login holds the Adjust token; an unknown name yields identifier 0.
                val identifier = adjustTracker.activity.resources
                    .getIdentifier(event, "string", adjustTracker.activity.packageName)
                // An identifier of 0 makes getString throw Resources.NotFoundException, which the
                // catch below turns into the empty-code log.
                val adjustCode = adjustTracker.activity.getString(identifier)
                // The check runs on event after the lookup, so an empty event mostly fails at
                // getIdentifier and ends in the catch block.
                if (!StringUtils.isNullOrEmpty(event)) {
                    LogUtil.d("Adjust track 打点 , Event:$event, AdjustCode:$adjustCode")
                    // Sends the resolved token, not the event name, to Adjust.
                    Adjust.trackEvent(AdjustEvent(adjustCode))
                } else {
                    LogUtil.d("adjustCode获取为空")
                }
            } catch (e: Exception) {
                // Any failure is logged and swallowed, so track never throws from its Adjust step.
                e.printStackTrace()
                LogUtil.d("adjustCode获取为空")
            }
        }
    }

    /**
     * 获取 Google 广告 id
     *
     * @param activity
     */
    fun getGoogleAdvertId(activity: Activity): String {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Advert Id")
        // Starts empty so a throwing DeviceUtils call returns ""; a null result instead becomes
        // the text "null" through toString.
        var advertId: String? = ""
        try {
            advertId = DeviceUtils.getAdvertId(activity)
        } catch (ignore: java.lang.Exception) {
        }
        return advertId.toString()
    }

    /**
     * 获取设备 Setting id
     *
     * @param activity
     */
    fun getSettingId(activity: Activity): String {
        LogUtil.d("EYOU_6.4.8.0_SDK Setting Id")
        var settingId: String? = ""
        try {
            settingId = DeviceUtils.getSettingId(activity)
        } catch (ignore: java.lang.Exception) {
        }
        // Same rule as getGoogleAdvertId: "" on exception, "null" on a null result.
        return settingId.toString()
    }

    /**
     * 预定单
     *
     * @param activity
     */
    fun eyouPrePay(
        activity: Activity,
        payParam: PayParam,
    ) {
        LogUtil.d("EYOU_6.4.8.0_SDK Google Pre Order")
        val prePayStringBuilder = StringBuilder()
        prePayStringBuilder.append("PayParam serverId:").append(payParam.serverId)
            .append("PayParam roleId:").append(payParam.roleid)
            .append("PayParam sdkUid:").append(payParam.sdkuid)
            .append("PayParam product:").append(payParam.product)
            .append("PayParam amount:").append(payParam.amount)
            .append("PayParam googleSku:").append(payParam.googleSku)
            .append("PayParam cpNotifyUrl:").append(payParam.cpNotifyUrl)
            .append("PayParam cText:").append(payParam.ctext)
        LogUtil.d(prePayStringBuilder.toString())
        // 判断商品参数是否为空
        if (!payParam.checkParam()) {
            // Returns before any pre-order when checkParam fails, leaving only the toast.
            activity.toastShort("payParam is null")
            return
        }
        val googlePayManager = GooglePayManager.getInstance(activity)
        // Unlike eyouPay, this passes the order to GooglePayManager.prePay.
        googlePayManager.prePay(payParam)
    }

    fun requestPermission(permissions: Array<String>, listener: OnPermissionListener) {
        LogUtil.d("EYOU_6.4.8.0_SDK Show Permission")
        // Wraps the caller's listener so that PermissionCallback reports results through it, all
        // bound to mActivity.
        val permissionListener = PreviewPermissionListener(mActivity, listener)
        // XXPermissions requests every listed permission in one call, and PermissionCallback
        // receives the whole array for its result handling.
        XXPermissions.with(mActivity)
            .permission(permissions)
            .request(
                PermissionCallback(
                    mActivity, permissionListener, permissions
                )
            )
    }

    fun isTWDCurrency(context: Context): Boolean? {
        val currency = SpUtils.getSpValue(context, "localCurrency", "0")
        LogUtil.d("currency:$currency")
        // True only when the stored "localCurrency" is "1"; a missing value defaults to "0" and
        // gives false. The result is never null despite the nullable type.
        return "1" == currency
    }

    fun isCurrency(context: Context): String {
        val currencyStr = SpUtils.getSpValue(context, "localCurrency", "0")
        LogUtil.d("currency:$currencyStr")
        // Returns the raw "localCurrency" value, "0" when unset, as text.
        return currencyStr.toString()
    }

    fun ContinentId(context: Context): String {
        // Defaults to "1" when no "continentId" has been stored.
        val continentId = SpUtils.getSpValue(context, "continentId", "1")
        LogUtil.d("ContinentId:$continentId")
        return continentId.toString()
    }

    fun openBbs(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        // Goes through showBbsIfEnabled, which may show nothing, while openBbsV2 calls showBbs
        // directly.
        EyouUiLauncher.showBbsIfEnabled(activity, serverId, roleId, sdkUid)
    }

    fun openBbsV2(activity: Activity, serverId: String, roleId: String, sdkUid: String) {
        if (ButtonUtil.isFastDoubleClick()) {
            return
        }
        // Same guard and arguments as openBbs, but opens the board without the enabled check.
        EyouUiLauncher.showBbs(activity, serverId, roleId, sdkUid)
    }

    fun setAutoLoginStauts(activity: Activity, loginStatus: Boolean) {
        LogUtil.d("EYOU_6.4.8.0_SDK Change Account")
        // Signs out of Google and Facebook and hides the float before storing the flags, so the
        // next login starts without a session.
        GoogleServiceManager.signOut()
        FacebookManager.facebookLogout()
        FloatWindowController.getInstance(activity).hide()
        // Marks an account change in preferences for whichever code reads "isChangeAccount" next.
        SpUtils.putSpValue(activity, "isChangeAccount", "1")
        // Stores "auto_default_login" as "1" when loginStatus is true and "0" when false; the two
        // branches cover every value.
        if (!loginStatus) {
            SpUtils.putSpValue(activity, "auto_default_login", "0")
        } else if (loginStatus) {
            SpUtils.putSpValue(activity, "auto_default_login", "1")
        }
    }

}
