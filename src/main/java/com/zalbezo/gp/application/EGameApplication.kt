/*
 * Application startup that fills the shared SharedRegistry map with game ID strings, then reads
 * the zalbezo_id string resource to decide whether to start Adjust attribution tracking. When the
 * ID matches a registered value, nothing else happens. Otherwise initAdjust builds an AdjustConfig
 * from resource strings, attaches the tracking2 listeners and starts the SDK. After that it sends
 * third-party sharing options, a push token and an sdk_init event, and registers activity
 * lifecycle callbacks. The registry must be filled before the lookup, and the SDK must be started
 * before anything is tracked.
 */
package com.zalbezo.gp.application

import adjustcallbacks.AdjustLifecycleCallbacks
import app.tracking2.AttributionCallback
import app.tracking2.EventFailureCallback
import app.tracking2.EventSuccessCallback
import app.tracking2.SessionFailureCallback
import app.tracking2.SessionSuccessCallback
import app.tracking2.DeferredDeeplinkCallback

import app.tracking.SharedRegistry

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustThirdPartySharing
import com.adjust.sdk.LogLevel
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.LogUtil

class EGameApplication : BaseApplication() {

    /**
     * 当前游戏ID在列表中时不初始化Adjust
     */
    override fun onCreate() {
        super.onCreate()
        // The map is shared through SharedRegistry and is filled on every onCreate; put with an
        // existing key overwrites it, so entries are not duplicated.
        val registry: HashMap<String, String> = SharedRegistry.registry
        registry.put("GAME_ID_1089700", "1089700")
        registry.put("GAME_ID_1095700", "1095700")
        registry.put("GAME_ID_10737", "10737")
        registry.put("GAME_ID_1073", "1073")
        registry.put("GAME_ID_1095100", "1095100")
        registry.put("GAME_ID_1090100", "1090100")
        registry.put("GAME_ID_10738", "10738")
        registry.put("GAME_ID_1090800", "1090800")
        registry.put("GAME_ID_1090300", "1090300")
        registry.put("GAME_ID_1081400", "1081400")
        registry.put("GAME_ID_1075400", "1075400")
        registry.put("GAME_ID_1090400", "1090400")
        registry.put("GAME_ID_10574", "10574")
        registry.put("GAME_ID_1099400", "1099400")
        registry.put("GAME_ID_10644", "10644")
        registry.put("GAME_ID_1095400", "1095400")
        registry.put("GAME_ID_1112900", "1112900")
        registry.put("GAME_ID_1079900", "1079900")
        registry.put("GAME_ID_1095600", "1095600")
        registry.put("GAME_ID_1090600", "1090600")
        registry.put("GAME_ID_19736", "10736")
        registry.put("GAME_ID_1090500", "1090500")
        registry.put("GAME_ID_19735", "10735")
        registry.put("GAME_ID_1095500", "1095500")

        val gameId = resources.getString(R.string.zalbezo_id)
        // Only the values are compared, so the keys have no effect on this check. The match is
        // exact: a gameId of "1073" skips Adjust, while "107" does not match and Adjust starts.
        if (registry.containsValue(gameId)) {
            LogUtil.d("Not initAdjust")
        } else {
            LogUtil.d("initAdjust")
            initAdjust()
        }
    }

    private fun initAdjust() {
        val adjustToken = getString(R.string.adjust_token)

        // The mode string from resources is passed as the AdjustConfig environment, together with
        // the app token.
        val mode = getString(R.string.adjust_mode)
        // 创建实例设置属性
        val config = AdjustConfig(this, adjustToken, mode)
        // 设置详细日志记录
        config.setLogLevel(LogLevel.VERBOSE)
        // 归因变化监听
        config.setOnAttributionChangedListener(AttributionCallback())
        // 事件成功
        config.setOnEventTrackingSucceededListener(EventSuccessCallback())
        // 事件失败
        config.setOnEventTrackingFailedListener(EventFailureCallback())
        // 会话成功
        config.setOnSessionTrackingSucceededListener(SessionSuccessCallback())
        // 会话失败
        config.setOnSessionTrackingFailedListener(SessionFailureCallback())
        // 设置延迟重定向
        config.setOnDeferredDeeplinkResponseListener(DeferredDeeplinkCallback())
        // 启用SDK后台发送
        config.enableSendingInBackground()
        // 初始化SDK实例
        Adjust.initSdk(config)

        // Built with null, so this object carries only the granular google_dma options added
        // below, each set to "1"; it is sent after initSdk.
        val adjustThirdPartySharing = AdjustThirdPartySharing(null)
        adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1")
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1")
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1")
        Adjust.trackThirdPartySharing(adjustThirdPartySharing)
        //设置推送token
        Adjust.setPushToken(adjustToken, this)


        //上报 sdk_init 事件
        val adjust_sdk_init = resources.getString(R.string.adjust_sdk_init)
        // The event token comes from a resource; the log line below prints the fixed label
        // sdk_init beside it.
        val event = AdjustEvent(adjust_sdk_init)
        Adjust.trackEvent(event)
        LogUtil.d("Adjust track 打点 " + ", Event:" + "sdk_init" + " ," + "adjustCode:" + adjust_sdk_init)

        //注册 ActivityLifecycleCallbacks
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

}
