/*
 * Runs every login path: account login, one-tap and tourist registration, and Facebook login. Each
 * public method first checks its input or local state. It then calls onComplete or shows the
 * loading view, and runs the server call through launchCoroutine with a success block and an error
 * block. Register and login responses go to handleRegisterResult and handleLoginResult. These map
 * server codes to messages and save the username, password and tourist flags through SpUtils. The
 * oneTour flag defaults to true and is cleared only when the server answers a register with code
 * 401. It decides whether a tourist registers or logs in.
 */
package app.login

import android.app.Activity
import account.login.EyouLoginHelper
import app.callback.MessageCallback
import app.login2.DefaultLoginDialog
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.EyouLoginResultData
import com.zalbezo.gp.bean.EyouRegResultData
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import kotlin.jvm.internal.Ref

class LoginManager {
    /**
     * ApiFactory.instance creates the EyouLoginHelper on the first getApi call, and every request
     * of this manager shares it.
     */
    private val apiLazy: Lazy<EyouLoginHelper> = lazy(ApiFactory.instance)

    fun getApi() = apiLazy.value

    // 账号邮箱登陆
    fun accountLogin(activity: Activity, username: String, pwd: String, listener: MessageCallback) {

        // If either field is empty, the method stops here with the incomplete-input message and no
        // request is sent.
        if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(pwd)) {
            listener.onError(activity.getString(R.string.username_password_uncomplete_text))
            return
        }

        // onComplete is called before the request is launched, not after it ends.
        listener.onComplete()

        // EyouLoginLambda carries the activity, listener, this manager and the credentials into
        // the request, and LoginErrorLambda gets only the listener for failures.
        launchCoroutine(
            activity,
            EyouLoginLambda(
                activity,
                listener,
                this,
                username,
                pwd
            ),
            LoginErrorLambda(
                listener
            ),
            true
        )

    }

    // 一键登陆
    fun oneTourLogin(activity: Activity, username: String, password: String, dialog: DefaultLoginDialog) {

        // Because the default is true, a device that has never received a 401 on register tries to
        // register first.
        val isTour = SpUtils.getSpValue( activity, "oneTour", true)

        //校验  是否有游客登录过
        if (isTour){
            // The loading view is shown only on the register path; the login path calls
            // dialog.onComplete instead.
            dialog.loadingView.show()
            launchCoroutine(
                activity,
                {
                    // The register call runs inside the coroutine, and its result is handled on
                    // the main thread.
                    val registerResult = getApi().registerEyou(activity, username, password)
                    onMainThread {
                        // The dialog's onCancel runs before the result is handled, and also on
                        // failure.
                        dialog.onCancel()
                        handleRegisterResult(activity, registerResult, dialog, username, password)
                    }
                },
                {
                    dialog.onCancel()
                },
                true
            )
        }else {
            dialog.onComplete()
            // With oneTour cleared, the same username and password are sent as a login and
            // failures go to loginFailureHandler.
            launchCoroutine(
                activity,
                { touristLoginCoroutine(
                    activity,
                    dialog,
                    this@LoginManager,
                    username,
                    password
                ) },
                { loginFailureHandler(
                    dialog, it
                ) },
                true
            )
        }
    }

    // 游客注册
    fun touristLogin(activity: Activity, listener: MessageCallback) {

        // The chosen device ID becomes the tourist username for both the register and the login
        // path.
        var eyouDeviceId: String? = ""
        val androidId = DeviceUtils.getAndroidId(activity).orEmpty()
        val settingId = "${DeviceUtils.getSettingId(activity)}"
        // An Android ID that is empty or made only of zeros falls back to the setting ID.
        if (StringUtils.isNullOrEmpty(androidId) || androidId == "00000000-0000-0000-0000-000000000000") {
            eyouDeviceId = settingId
        } else {
            eyouDeviceId = androidId
        }

        LogUtil.d("TouristDeviceId:${eyouDeviceId}")
        //校验  是否有游客登录过
        val isTour = SpUtils.getSpValue( activity, "oneTour", true)

        if (isTour) {
            listener.onComplete()
            val pwd = "YOUR_TOURIST_PASSWORD"
            // The device ID is placed in a Ref, and both TouristRegisterCoroutine and its result
            // lambda read that Ref.
            launchCoroutine(
                activity,
                TouristRegisterCoroutine(this@LoginManager, activity, Ref.ObjectRef<String?>().apply { element = eyouDeviceId }, pwd, listener),
                TouristErrorLambda(listener),
                true
            )
        } else {
            listener.onComplete()
            // After a 401 the flag is false, so the device ID is sent as a login instead of a
            // registration.
            launchCoroutine(
                activity,
                { touristLoginCoroutine(
                    activity,
                    listener,
                    this@LoginManager,
                    eyouDeviceId,
                    "YOUR_TOURIST_PASSWORD"
                ) },
                { loginFailureHandler(
                    listener, it
                ) },
                true
            )


        }

    }

    // facebook登陆
    fun facebookLogin(activity: Activity, listener: MessageCallback) {
        val accessToken = FacebookManager.getCurrentAccessToken()
        // A cached token that is not expired skips the Facebook dialog, while a null or expired
        // token starts a new Facebook login.
        if (accessToken != null && !accessToken.isExpired) {
            var token = accessToken.token
            LogUtil.d("accessToken is not expired")

            // onComplete is called only on the cached-token path; the other path hands the
            // listener to FacebookLoginCallback.
            listener.onComplete()

            launchCoroutine(
                activity,
                { facebookLoginCoroutine(
                    this@LoginManager,
                    activity,
                    token,
                    listener
                ) },
                { loginErrorCoroutine(
                    listener, it
                ) },
                true
            )
        } else {
            LogUtil.d("accessToken is expired,loginPermission")

            FacebookManager.facebookLogin(
                activity,
                FacebookLoginCallback(
                    activity,
                    listener,
                    this
                )
            )
        }
    }

    /**
     * Applies a login response for account or tourist logins, passing isTour through to decide
     * which keys are saved.
     */
    fun handleLoginResult(
        activity: Activity,
        isTour: String,
        username: String,
        password: String,
        data: EyouLoginResultData,
        listener: MessageCallback
    ) {
        // Success needs both values. For example, status "1" with code "202" shows the
        // wrong-password message, and status "0" with code "100" falls to the else branch and
        // shows the server's msg.
        if (data.status == "1" && data.code == "100") {

            //此处传用户id，而不是返回的username
            listener.onLoginSuccess("eyouLogin", "${data.sdkuid}")
            //保存本地信息
            SpUtils.putSpValue( activity, "istour", isTour)
            SpUtils.putSpValue(activity,"username", username)
            // The password key gets the text produced by AESEncode.encrypt.
            SpUtils.putSpValue(
                activity,
                "password",
                AESEncode().encrypt(password)
            )
            // isTour is a string, and only "1" also fills the tourist username, tourist password
            // and userId keys; any other value leaves them as they were.
            if (isTour == "1") {
                SpUtils.putSpValue( activity, "tour_username", username)
                SpUtils.putSpValue( activity, "tour_password", password)
                SpUtils.putSpValue( activity, "userId", "${data.uid}")
            }

        } else {
            // Known codes map to localized messages, and any other code shows the server's msg
            // text.
            when (data.code) {
                "201" -> listener.onError(activity.getString(R.string.username_not_registerd_text))
                "202" -> listener.onError(activity.getString(R.string.password_error_text))
                "101" -> listener.onError(activity.getString(
                    R.string.username_verification_failure_text
                ))
                "103" -> listener.onError(activity.getString(
                    R.string.password_verification_failure_text
                ))
                "203"->  listener.onError(activity.getString(R.string.network_error_text))
                "254" -> listener.onError(activity.getString(R.string.account_deactivated_text))
                else -> listener.onError("${data.msg}")
            }
        }
    }

    /**
     * Applies a register response. On success the account is saved as a bound tourist. Code "401"
     * switches the device to tourist login, and other codes become error messages.
     */
    fun handleRegisterResult(
        activity: Activity,
        data: EyouRegResultData,
        listener: MessageCallback,
        username: String,
        password: String
    ) {
        if (data.code== "100" && data.status == "1") {

            // The new uid is reported as the login ID, with the type TouristLogin.
            listener.onLoginSuccess("TouristLogin","${data.uid}")

            //保存本地信息
            SpUtils.putSpValue(activity, "userId", "${data.uid}")
            SpUtils.putSpValue(activity, "istour", "1")
            SpUtils.putSpValue(activity, "username", username)
            SpUtils.putSpValue(activity, "password",
                AESEncode().encrypt(password)
            )
            SpUtils.putSpValue( activity,"tour_username", username)
            SpUtils.putSpValue(activity, "tour_password", password)
            // Sets the bound flag, which handleLoginResult never writes.
            SpUtils.putSpValue(activity, "eyou_is_bound", "1")

        } else {
            when {

                // Clears oneTour so that later calls skip registration, then retries the same
                // credentials as a login.
                data.code== "401" -> {
                    SpUtils.putSpValue( activity, "oneTour", false)
                    // onComplete is called again here, before the login request starts.
                    listener.onComplete()
                    launchCoroutine(
                        activity,
                        { touristLoginCoroutine(
                            activity,
                            listener,
                            this@LoginManager,
                            username,
                            password
                        ) },
                        { loginFailureHandler(
                            listener, it
                        ) },
                        true
                    )
                }
                data.code== "101" -> listener.onError(activity.getString(
                    R.string.username_verification_failure_text
                ))
                data.code== "102" -> listener.onError(activity.getString(
                    R.string.program_error_text
                ))
                data.code== "103" -> listener.onError(activity.getString(
                    R.string.password_verification_failure_text
                ))
                data.code== "105" -> listener.onError(activity.getString(
                    R.string.email_verification_failure_text
                ))
                data.code== "254" -> listener.onError(activity.getString(R.string.account_deactivated_text))
                else -> {
                    // Codes not listed here, 201 and 202 included, show the server's msg.
                    listener.onError("${data.msg}")
                }

            }
        }
    }


}
