package app.singleton

import account.session.AccountHolder
import account.session.CustomerTokenFetcher
import account.session.EyouRegisterFetcher
import account.session.ErrorNoOpHandler
import account.session.RegisterErrorHandler
import android.app.Activity
import callbacks.Callback
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.utils.StringUtils
import listener.OnRequestLoginListener
import java.security.SecureRandom

/**
 * login stores the ids first, and onSuccess reuses serverId and roleId. Calling onSuccess before
 * login throws UninitializedPropertyAccessException.
 */
class LoginPresenter(private val activity: Activity) : OnRequestLoginListener, Callback {
    private val repository = AccountHolder()
    private lateinit var sdkUid:String
    private lateinit var roleId:String
    private lateinit var serverId:String
    override fun onError(error: String) {
        activity.toastShort(error)
    }

    override fun onStart() {}

    fun login(serverId: String, roleId: String, sdkUid: String) {
        this.serverId=serverId
        this.roleId=roleId
        this.sdkUid=sdkUid
        // A uid of "0" registers a generated account. The token is then fetched in onSuccess with
        // the new uid.
        if (sdkUid == "0") {
                // Gives a seven-digit name: [1, 10) × 1,000,000 truncates to 1000000..9999999.
                val m = ((Math.random()*9 + 1) * 1000000).toInt().toString()
                // six-digit password for the generated account
                val i = SecureRandom().nextInt(900000) + 100000
                val pwd = i.toString()
                if (!StringUtils.isNullOrEmpty(m) && !StringUtils.isNullOrEmpty(pwd)) {
                    val fetcher = EyouRegisterFetcher(
                        repository, activity, m, pwd, "", this
                    )
                    activity.launchCoroutine(fetcher, RegisterErrorHandler(this), true)
                } else {
                    val error = activity.getString(R.string.username_password_uncomplete_text)
                    onError(error)
                    return
                }

        } else {

            val fetcher = CustomerTokenFetcher(
                repository, activity, serverId, roleId,sdkUid, this
            )
            activity.launchCoroutine(fetcher, ErrorNoOpHandler(), true)
        }

    }

    /**
     * Called once registration succeeds: the new uid replaces "0" and its token is fetched.
     */
    override fun onSuccess(userId: String) {
        sdkUid=userId
        val fetcher = CustomerTokenFetcher(
            repository, activity, serverId, roleId,userId, this
        )
        activity.launchCoroutine(fetcher, ErrorNoOpHandler(), true)
    }
    /**
     * Lets the companion act as an (Activity) -> LoginPresenter; each call builds a new presenter.
     */
    companion object : (Activity) -> LoginPresenter by LoginPresenterFactory
}
