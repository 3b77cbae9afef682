/*
 * Registers a new account by checking the inputs, building a string map of client, user and device
 * fields, and sending it through a lazily created repository inside a coroutine. The result is
 * handled in an onMainThread block, which calls back into the RegisterDialog listener. Success is
 * code "100" with status "1": the listener gets the uid, and the uid, username, AES-encrypted
 * password and an "istour" flag of "0" are written to shared preferences. Other known codes map to
 * localized error strings, and any remaining code shows the result's own message.
 */
package app.register

import android.app.Activity
import app.log.ParamLogger
import app.repository.LazyHolder
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.repository.EyouRepository
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import dialog.RegisterDialog

class RegisterManager {

    /**
     * The LazyHolder is built only on first access to holder.value and is reused by later register
     * calls on this manager. Its lazyInstance value is cast to EyouRepository, so holding any
     * other type throws ClassCastException.
     */
    private val holder = lazy { LazyHolder() }

    fun register(
        activity: Activity, username: String, pwd: String,
        email: String, onRequestRegisterListener: RegisterDialog
    ) {
        // An empty username or password is rejected before the loading view is shown and before
        // any request is made, so onFinish is never called on this path. Email is not checked here
        // and is sent as given.
        if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(pwd)) {
            onRequestRegisterListener.onError(
                activity.getString(
                    R.string.username_password_uncomplete_text
                )
            )
            return
        }
        onRequestRegisterListener.loadingView.show()
        activity.launchCoroutine(
            {
                // Every value in the map is a String, so the fixed numbers are converted: "Os" is
                // always "1" and "reg_type" is always "0".
                val params = HashMap<String, String>().apply {
                    put(
                        "Client_id",
                        activity.getString(R.string.zalbezo_id)
                    )

                    put(
                        "Client_secret",
                        activity.getString(R.string.zalbezo_client_secret)
                    )

                    put("Username", username)
                    put("Password", pwd)
                    put("Email", email)
                    put("Os", 1.toString())
                    put("reg_type", 0.toString())
                    put("android_id", DeviceUtils.getSettingId(activity).toString())
                    put("advertiserid", DeviceUtils.getAdvertId(activity).toString())
                }
                // Falls back to "en-US" when no "lang" value has been stored.
                val lang = SpUtils.getSpValue(
                    activity,
                    "lang", "en-US"
                )
                ParamLogger.logParams(
                    lang,
                    params,
                    "host_lang",
                    "eyouRegister params:",
                    params
                )
                // Runs inside the coroutine's first block, and the returned result is only read
                // later inside onMainThread.
                val result =
                    (holder.value.lazyInstance.value as EyouRepository).registerForEyou(params)

                onMainThread {
                    // onFinish runs on both the result path and the error path, so it fires once
                    // for every request that got past the empty check.
                    LogUtil.d("eyouRegister onResult:$result")
                    // Handle the register result and update UI
                    onRequestRegisterListener.onFinish()
                    // The status is checked only when code is "100". For example, code "100" with
                    // status "0" shows result.msg rather than a localized string.
                    if (result.code == "100") {
                        if (result.status == "1") {
                            // The listener is called before the preferences below are written, so
                            // code run from onRegistered does not yet see the new userId or
                            // username.
                            onRequestRegisterListener.onRegistered(result.uid.toString())
                            SpUtils.putSpValue(activity, "userId", result.uid.toString())
                            SpUtils.putSpValue(activity, "username", username)
                            val encrypt =
                                AESEncode().encrypt(pwd)
                            SpUtils.putSpValue(
                                activity,
                                "password",
                                encrypt
                            )
                            SpUtils.putSpValue(activity, "istour", "0")

                        } else {
                            onRequestRegisterListener.onError(result.msg.toString())
                        }
                    } else if (result.code == "101") {
                        onRequestRegisterListener.onError(
                            activity.getString(
                                R.string.username_verification_failure_text
                            )
                        )
                    } else if (result.code == "102") {
                        onRequestRegisterListener.onError(
                            activity.getString(
                                R.string.program_error_text
                            )
                        )
                    } else if (result.code == "103") {
                        onRequestRegisterListener.onError(
                            activity.getString(
                                R.string.password_verification_failure_text
                            )
                        )
                    } else if (result.code == "105") {
                        onRequestRegisterListener.onError(
                            activity.getString(
                                R.string.email_verification_failure_text
                            )
                        )
                    } else if (result.code == "401") {
                        onRequestRegisterListener.onError(
                            activity.getString(
                                R.string.username_already_exists_text
                            )
                        )
                    } else {
                        onRequestRegisterListener.onError(result.msg.toString())
                    }

                }
            },
            {
                // Handle any error and update UI
                onRequestRegisterListener.onFinish()
            },
            true
        )
    }

}
