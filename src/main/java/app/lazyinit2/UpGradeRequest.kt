/*
 * Asks the backend whether an update applies to this build and saves the returned feature flags.
 * The request carries the game id, the package name, the installed version name, an iOS flag of
 * "0" and a pack type chosen from the "eyoupay" manifest metadata. On the main thread every flag
 * is written to shared preferences as a string before status is checked, so the flags are saved
 * even when status is not "1". The upgrade dialog opens only when status is "1" and the switch
 * flag is "1".
 */
package app.lazyinit2

import android.app.Activity
import app.log.ParamLogger
import app.view.UpGradeView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.SystemUtils

class UpGradeRequest(
    private val holder: UpGradeModelHolder,
    private val activity: Activity,
    private val view: UpGradeView
) {
    suspend operator fun invoke() {
        val upGradeModel = holder.getUpGradeModel()

        val params = HashMap<String, String>();
        params["gameid"] = activity.getString(R.string.zalbezo_id)
        val packName = activity.packageName
        // The key "currentbuildid" is given the package name, not a build number.
        params["currentbuildid"] = packName

        // Flags of 0 request basic package info for this app's own package.
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        params["version"] = versionName
        params["isios"] = "0"

        // The metadata value "eweb" gives pack type "2", and any other value gives "0".
        if (SystemUtils.getMetaData(activity, "eyoupay") == "eweb") {
            params["pack_type"] = "2";
        } else {
            params["pack_type"] = "0"
        }

        val lang = SpUtils.getSpValue(activity, "lang", "en-US")
        ParamLogger.logParams(lang, params, "host_lang", "upGrade params:", params)

        val result = upGradeModel.repository.upGrade(params)

        onMainThread {
            LogUtil.d("upGrade onResult:$result")

            val googleLoginFlag = result.googleloginflag.toString()
            val floatFlag = result.isShowFloat.toString()
            val contactFlag = result.isShowContact.toString()
            val loginBtnFlag = result.isLoginBtn.toString()
            val infoFlag = result.infoflag.toString()
            val addAccountFlag = result.isShowAddAccount.toString()
            val countDownFlag = result.isCountDown.toString()
            val switchFlag = result.switch.toString()

            SpUtils.putSpValue(activity, "googleloginflag", googleLoginFlag)
            SpUtils.putSpValue(activity, "isShowFloat", floatFlag)
            SpUtils.putSpValue(activity, "isShowContact", contactFlag)
            SpUtils.putSpValue(activity, "isLoginBtn", loginBtnFlag)
            SpUtils.putSpValue(activity, "infoflag", infoFlag)
            SpUtils.putSpValue(activity, "isShowAddAccount", addAccountFlag)
            SpUtils.putSpValue(activity, "isCountDown", countDownFlag)
            SpUtils.putSpValue(activity, "switch", switchFlag)

            when {
                result.status == "1" -> {
                    // Because this when has no other branch, a switch value other than "1" does
                    // nothing. The update text, the isUpdate flag and the URL are passed as
                    // strings for the view to interpret.
                    when (switchFlag) {
                        "1" -> view.showUpgradeDialog(
                            result.uprDesc.toString(),
                            result.isUpdate.toString(),
                            result.urlBuildid.toString()
                        )
                    }
                }

                else -> {
                    // On failure only the code is logged, and no dialog is shown.
                    LogUtil.d("upGrade error:${result.code}")
                }
            }
        }
    }
}
