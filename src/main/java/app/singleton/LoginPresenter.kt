/*
 * Drives the SDK login. When sdkUid is "0", it registers a generated account first and then
 * fetches a customer token. Otherwise it fetches the token directly. Results arrive through the
 * Callback and listener methods. Registration success comes through onRegistered and onSuccess,
 * and errors come through onError. The three lateinit ids are set in login, which must run before
 * onSuccess.
 */
package app.singleton

import account.session.AccountModel
import account.session.fetchCustomerToken
import account.session.eyouRegister
import account.session.errorNoOpHandler
import account.session.registerErrorHandler
import android.app.Activity
import callbacks.Callback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.StringUtils
import login.OnRequestLoginListener
import java.security.SecureRandom

class LoginPresenter(val activity: Activity) : OnRequestLoginListener, Callback {
    private val repository = AccountModel()
    lateinit var sdkUid:String
    lateinit var roleId:String
    lateinit var serverId:String
    /**
     * Errors are shown to the user only as a short toast.
     */
    override fun onError(error: String) {
        activity.toastShort(error)
    }

    override fun onFinish() {}

    // 注册成功（EyouRegisterHandler）带回新的 uid
    override fun onRegistered(userId: String) = onSuccess(userId)

    /**
     * Stores the ids first, because onSuccess reads serverId and roleId later to request the token
     * after registration.
     */
    fun login(serverId: String, roleId: String, sdkUid: String) {
        this.serverId=serverId
        this.roleId=roleId
        this.sdkUid=sdkUid
        if (sdkUid == "0") {
                // Math.random() is in [0,1), so the value is in [1000000, 10000000). The username
                // is always seven digits. For example, 0.5 gives 5.5 * 1000000 = 5500000.
                val username = ((Math.random()*9 + 1) * 1000000).toInt().toString()
                // six-digit password for the generated account
                val pwd = (SecureRandom().nextInt(900000) + 100000).toString()
                if (!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(pwd)) {
                    val fetcher = repository.eyouRegister(
                        activity, username, pwd, "", this
                    )
                    // Registration errors are routed back to this presenter through
                    // registerErrorHandler(this).
                    activity.launchCoroutine(fetcher, registerErrorHandler(this), true)
                } else {
                    val error = activity.getString(R.string.username_password_uncomplete_text)
                    onError(error)
                    return
                }

        } else {

            val fetcher = repository.fetchCustomerToken(
                activity, serverId, roleId,sdkUid, this
            )
            // The token fetch uses errorNoOpHandler rather than the register handler.
            activity.launchCoroutine(fetcher, errorNoOpHandler(), true)
        }

    }

    /**
     * Replaces sdkUid with the newly registered id before fetching the token. It throws
     * UninitializedPropertyAccessException if login has not set serverId and roleId.
     */
    override fun onSuccess(userId: String) {
        sdkUid=userId
        val fetcher = repository.fetchCustomerToken(
            activity, serverId, roleId,userId, this
        )
        activity.launchCoroutine(fetcher, errorNoOpHandler(), true)
    }
    /**
     * getInstance(activity) builds the presenter once, with the first activity, and reuses it.
     */
    companion object : SingletonHolder<LoginPresenter, Activity>(LoginPresenterFactory)
}
