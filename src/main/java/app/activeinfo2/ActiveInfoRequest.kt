/*
 * Builds a parameter map from app resources, package info, device and attribution ids and stored
 * preferences, then fetches active-info settings through the module's model repository inside a
 * coroutine. On the main thread, a status of "1" leads to each returned flag being written to
 * shared preferences under its own key, read back, and turned into a boolean where only the exact
 * text "1" counts as on. Those booleans fill an ActiveInfoConfig that is handed to the target's
 * onActiveInfoListener. Any other status only logs the server message, so the listener is not
 * called.
 */
package app.activeinfo2

import android.app.Activity
import app.activeinfo.ActiveInfoManager
import app.activeinfo.callback.ActiveInfoCallback
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.config.ActiveInfoConfig
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import java.util.HashMap

/**
 * Sends the active-info request for one role on one server; target must be an ActiveInfoManager,
 * because the success result is delivered by casting it to that type.
 */
fun ActiveInfoModule.activeInfoRequest(
    activity: Activity,
    serverId: String,
    roleId: String,
    uid: String,
    target: ActiveInfoCallback
) {
    launchCoroutine(activity, {
        val map = HashMap<String, String>()
        map["gameid"] = activity.getString(R.string.zalbezo_id)
        map["gamekey"] = activity.getString(R.string.zalbezo_client_secret)
        map["uid"] = uid
        map["serverid"] = serverId
        map["roleid"] = roleId
        map["os"] = "1"
        map["version"] = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        // Both advertiserid and android_id carry the same Android id value.
        map["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()
        map["android_id"] = DeviceUtils.getAndroidId(activity).toString()
        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity)
        map["appsflyer_id"] = appsFlyerId
        // These come from preferences saved elsewhere; a missing token or adjust id is sent as an
        // empty string and a missing language as en-US.
        map["dtoken"] = SpUtils.getSpValue(activity, "fcm_token", "")
        map["host_lang"] = SpUtils.getSpValue(activity, "lang", "en-US").toString()
        map["adjust_id"] = SpUtils.getSpValue(activity, "adjust_id", "")
        LogUtil.d("gameService params:$map")
        // The network call runs in the coroutine before switching threads, so its result is ready
        // when the main-thread block reads it.
        val result = model.repository.getActiveInfo(map)
        onMainThread {
            LogUtil.d("gameService onResult:$result")
            if (result.status == "1") {
                val shareFlag = result.share.toString()
                val inviteFlag = result.invite.toString()
                val likeFlag = result.like.toString()
                val rateFlag = result.rate_flag.toString()
                val paymentFlag = result.payment_flag.toString()
                val fbFlag = result.fb_flag.toString()
                val showBBS = result.show_bbs.toString()
                val fbGroup = result.fb_group_flag.toString()
                val isShowBBS = result.show_bbs.toString()
                val deleteAccountFlag = result.isDeleteAccount.toString()

                val offlineActivityFlag =
                    result.isOfflineActivity.toString()

                // Every flag is stored first, and the checks below read the stored copies, so a
                // flag whose text is anything but "1" ends up false.
                SpUtils.putSpValue(activity, "invite", inviteFlag)
                SpUtils.putSpValue(activity, "share", shareFlag)
                SpUtils.putSpValue(activity, "like", likeFlag)
                SpUtils.putSpValue(activity, "rateflag", rateFlag)
                SpUtils.putSpValue(activity, "paymentflag", paymentFlag)
                SpUtils.putSpValue(activity, "fbflag", fbFlag)
                SpUtils.putSpValue(activity, "showBbs", showBBS)
                SpUtils.putSpValue(activity, "fb_group", fbGroup)
                SpUtils.putSpValue(activity, "isShowBBS", isShowBBS)
                SpUtils.putSpValue(activity, "del_account_flag", deleteAccountFlag)
                SpUtils.putSpValue(activity, "offline_flag", offlineActivityFlag)


                val fbFlagSp = SpUtils.getSpValue(activity, "fbflag", "0")
                LogUtil.d("fbflag＝＝＝＝＝＝＝$fbFlagSp")
                val isFbFlag = "1" == fbFlagSp
                val paymentFlagSp = SpUtils.getSpValue(activity, "paymentflag", "0")
                LogUtil.d("paymentflag＝＝＝＝＝＝＝$paymentFlagSp")
                val isPaymentFlag = "1" == paymentFlagSp

                // The mall is on if share, invite or like is "1", or if fb_effect is "1";
                // fb_effect is not written here and defaults to "1", so with share, invite and
                // like all "0" and fb_effect never stored, isMall is still true.
                val isMall = "1" == SpUtils.getSpValue(activity, "share", "0") ||
                        "1" == SpUtils.getSpValue(activity, "invite", "0") ||
                        "1" == SpUtils.getSpValue(activity, "like", "0")
                        ||
                        "1" == SpUtils.getSpValue(activity, "fb_effect", "1")
                val rateFlagSp = SpUtils.getSpValue(activity, "rateflag", "0")
                LogUtil.d("rateflag＝＝＝＝＝＝＝$rateFlagSp")
                val isRateFlag = "1" == rateFlagSp

                val isDeleteAccountSp = SpUtils.getSpValue(activity, "del_account_flag", "0")
                LogUtil.d("del_account_flag＝＝＝＝＝＝＝$isDeleteAccountSp")
                val isDeleteAccount = "1" == isDeleteAccountSp

                val isOfflineActivitySp = SpUtils.getSpValue(activity, "offline_flag", "0")
                LogUtil.d("offline_flag＝＝＝＝＝＝＝$isOfflineActivitySp")
                val isOfflineActivity = "1" == isOfflineActivitySp

                // Arguments follow ActiveInfoConfig's constructor order; the slots passed as
                // literal false do not depend on the server response.
                val config = ActiveInfoConfig(
                    isFbFlag,
                    isPaymentFlag,
                    isMall,
                    isRateFlag,
                    false,
                    false,
                    false,
                    false,
                    false,
                    isDeleteAccount,
                    isOfflineActivity,
                    false
                )
                (target as ActiveInfoManager).onActiveInfoListener.onSuccess(config)
            } else {
                val error = result.msg.toString()

                target as ActiveInfoManager
                LogUtil.d("getActiveInfo error:$error")
            }
        }
    }, {
    }, false)
}
