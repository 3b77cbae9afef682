package app.gift

import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.OnFacebookShareListener
import com.zalbezo.gp.fbactivity.ui.GiftShareView
import com.zalbezo.gp.utils.SpUtils

/**
 * 分享监听器
 */
class GiftShareListener(private val view: GiftShareView) : OnFacebookShareListener {
    override fun onCancel() {
        view.activity.toastShort(view.activity.getString(R.string.facebook_activity_cancel))
    }

    override fun onError(error: String) {
        view.activity.toastShort(view.activity.getString(R.string.facebook_activity_error))
    }

    override fun onSuccess() {
        if (!view.isGiftSent) {
            // While the gift is not yet sent, one is taken off the stored "quantity", so 3 becomes
            // 2. A missing key reads as -1 and is saved as -2.
            val quantity = SpUtils.getSpValue(view.activity, "quantity", -1)
            SpUtils.putSpValue(view.activity, "quantity", quantity - 1)
        }
        view.isShared = true
        // The gift is requested after every successful share, whether or not it was already
        // sent.
        view.presenter.requestShare(
            view.activity, view.serverId, view.roleId,
            view.sdkUid, "1", true, view.cText, view
        )
    }

}
