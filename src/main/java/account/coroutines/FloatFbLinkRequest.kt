package account.coroutines

import android.app.Activity
import app.account.bind.FacebookShareListener
import app.account.bind.FbShareDialog
import app.events.FbLinkView
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils

/**
 * Fetches a share link, then either shares it or opens it in the Facebook app, depending on the
 * dialog's flag. The view must be an FbShareDialog, or the casts throw.
 */
suspend fun floatFbLinkRequest(manager: CoreHolder, activity: Activity, view: FbLinkView) {
    val core = CoreHolder.getCore(manager)

    val params = HashMap<String, String>()
    params["Client_id"] = activity.getString(R.string.zalbezo_id)
    params["host_lang"] = SpUtils.getSpValue(activity, "lang", "en-US").toString()
    LogUtil.d("getFloatFBLink params:$params")

    val response = core.repository.getFloatFBLink(params)

    onMainThread {
        LogUtil.d("getFloatFBLink onResult:${response.toString()}")

        // Only status "1" reads info. Any other status changes nothing on screen.
        if (response.status == "1") {
            val info = response.info
            val link = info.url.toString()

            val floatDialog = view as FbShareDialog
            val type = floatDialog.flag
            val shareState = floatDialog.shareState
            val openAppState = floatDialog.openAppState

            // An empty or null link, or a flag matching neither state, leads to no action.
            if (type == shareState) {
                if (!StringUtils.isNullOrEmpty(link)) {
                    FacebookManager.shareFacebook(floatDialog.activity, link, FacebookShareListener())
                }
            } else if (type == openAppState) {
                if (!StringUtils.isNullOrEmpty(link)) {
                    FacebookManager.openFacebookApp(floatDialog.activity, link)
                }
            }
        } else {
            // The dialog does nothing with the error
            view as FbShareDialog
        }
    }
}
