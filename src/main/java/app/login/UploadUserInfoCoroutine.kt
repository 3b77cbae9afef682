/*
 * Parses a Facebook user JSON object with a Moshi adapter and builds a form map from the client
 * credentials, Os "1", the user fields and the stored language. It then uploads the map through
 * the repository.
 */
package app.login

import account.login.ModelTypeToken
import android.app.Activity
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.facebook.FBUserInfo
import com.zalbezo.gp.network.MoshiHelper
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.SpUtils
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject

/**
 * 上传Facebook个人信息
 */
suspend fun uploadUserInfoCoroutine(presenter: LoginManager, activity: Activity, user: JSONObject) {
    val repository = presenter.getApi().repository
    SpUtils.putSpValue(activity, "isFBInfo", false)
    val adapter: JsonAdapter<FBUserInfo> = MoshiHelper.getMoshi().adapter(
        ModelTypeToken().getType()
    )
    val meObj: FBUserInfo? = adapter.fromJson(user.toString())
    val map = hashMapOf<String, String>()
    map["Client_id"] = activity.getString(R.string.zalbezo_id)
    map["Client_secret"] = activity.getString(R.string.zalbezo_client_secret)
    // A null parse result or a missing field becomes the text "null", because toString is called
    // on a nullable value.
    map["id"] = meObj?.id.toString()
    map["Os"] = "1"
    map["name"] = meObj?.name.toString()
    map["first_name"] = meObj?.first_name.toString()
    map["last_name"] = meObj?.last_name.toString()
    map["email"] = meObj?.email.toString()
    // The language falls back to "en-US" when no lang value has been saved.
    val language = SpUtils.getSpValue(activity, "lang", "en-US")
    map["host_lang"] = language
    repository.uploadFBUserInfo(map)

    onMainThread {

    }
}
