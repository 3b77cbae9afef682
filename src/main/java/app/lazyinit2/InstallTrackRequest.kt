/*
 * Reports an install to the backend with the game id, the game key, an OS flag of "1" and the
 * device's Android id, then logs the outcome on the main thread. The upgrade model's repository
 * carries the call. The view is never touched, so every outcome ends as a log line only.
 */
package app.lazyinit2

import android.app.Activity
import app.log.ParamLogger
import app.view.InstallTrackView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

class InstallTrackRequest(
    private val holder: UpGradeModelHolder,
    private val activity: Activity,
    private val view: InstallTrackView
) {
    suspend operator fun invoke() {
        // This is the same holder accessor that UpGradeRequest uses.
        val upGradeModel = holder.getUpGradeModel()

        val params = HashMap<String, String>()
        params["game_id"] = activity.getString(R.string.zalbezo_id)
        params["game_key"] = activity.getString(R.string.zalbezo_client_secret)
        params["os"] = "1"
        params["advertiserid"] = DeviceUtils.getAndroidId(activity).toString()

        val language = SpUtils.getSpValue(activity, "lang", "en-US")
        ParamLogger.logParams(language, params, "host_lang", "installInfoTrack params:", params)

        val result = upGradeModel.repository.installInfoTrack(params)

        onMainThread {
            LogUtil.d("installInfoTrack onResult:$result")

            when {
                // When status is "1" but code is not "100", nothing is logged. Any other status
                // logs the server message.
                result.status == "1" -> {
                    if (result.code == "100") {
                        LogUtil.d("IntallInfoTrack Success")
                    }
                }

                else -> {
                    LogUtil.d("IntallInfoTrack error:${result.message}")
                }
            }
        }
    }
}
