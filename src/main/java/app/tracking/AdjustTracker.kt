/*
 * Wraps Adjust event tracking for one Activity, built through the SingletonHolder companion with
 * AdjustTrackerFactory. trackEvent skips sending when this game's id is among the values of
 * SharedRegistry.registry, and otherwise sends an Adjust event with the given code. fetchAdid asks
 * Adjust for its adid through a callback and stores it under "adjust_id". Exceptions from Adjust
 * calls are printed, not rethrown.
 */
package app.tracking

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils

/**
 * 封装Adjust打点接口
 */
class AdjustTracker( activity: Activity) {
    val activity: Activity

    companion object : SingletonHolder<AdjustTracker, Activity>(AdjustTrackerFactory) {
        fun fetchAdid(activity: Activity) {
            try {
                Adjust.getAdid { adid -> saveAdid(activity, adid) }
            } catch (e:Exception){
                e.printStackTrace()
            }
        }

        private fun saveAdid(activity: Activity, adid: String) {
            LogUtil.d("Adjust_id:$adid")
            SpUtils.putSpValue(activity, "adjust_id", adid)
        }
    }

    init {
        this.activity = activity
    }

    fun trackEvent(event: String, adjustCode: String) {
        val gameID: String = activity.resources.getString(R.string.zalbezo_id)
        if (SharedRegistry.registry.containsValue(gameID)) {
            LogUtil.d("Not AdjustTrack")
        } else {
            // The event name is only logged; Adjust receives just the code.
            LogUtil.d("Adjust track 打点 , Event:$event, AdjustCode:$adjustCode")
            try {
                Adjust.trackEvent(AdjustEvent(adjustCode))
            } catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

}
