/*
 * Sends a tourist account bind request built from the old and new credentials and logs a copy of
 * the parameters with both passwords masked. It then posts the repository result to a
 * TouristBindResultCallback on the main thread. The suspend repository call finishes before
 * anything is posted, so the callback only ever sees a completed result.
 */
package account.coroutines

import android.app.Activity
import app.events.TouristBindView
import app.log.ParamLogger
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.SpUtils

/**
 * 游客绑定账号的协程
 */
suspend fun CoreHolder.touristBindCoroutine(
    activity: Activity,
    userId: String,
    username: String,
    password: String,
    oldUserName: String,
    oldPassword: String,
    host: TouristBindView,
) {
    val core = CoreHolder.getCore(this)
    val touristBindParameters = HashMap<String, String?>()
    touristBindParameters["Userid"] = userId
    touristBindParameters["Username"] = username
    touristBindParameters["Password"] = password
    touristBindParameters["OldUsername"] = oldUserName
    touristBindParameters["OldPassword"] = oldPassword
    val language = SpUtils.getSpValue(activity, "lang", "en-US")
    // Masking happens on a copy, so the map sent to the repository still carries the real
    // passwords.
    val loggedParameters = HashMap(touristBindParameters as HashMap<String, String>).apply {
        this["Password"] = "***"
        this["OldPassword"] = "***"
    }
    ParamLogger.logParams(language,
        loggedParameters,
        "host_lang",
        "touristBind params:",
        loggedParameters)

    val result =
        core.repository.touristBind(touristBindParameters)

    // The callback receives the new credentials, not the old ones
    onMainThread(
        TouristBindResultCallback(
            activity,
            result,
            host,
            this,
            username,
            password
        )
    )

}
