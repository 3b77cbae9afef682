/*
 * Exposes methods that JavaScript in the IM activity's WebView can call through
 * @JavascriptInterface. closeIM tears down the WebView and finishes the activity, and closeJs
 * finishes it directly. smsnotify stores a new-message flag in shared preferences and refreshes
 * the badge on the floating window.
 */
package app.im

import android.webkit.JavascriptInterface
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import app.floatwindow.FloatWindowController

internal class IMJsBridge(private val mActivity: IMActivity) {

    /**
     * 客服关闭事件
     */
    @JavascriptInterface
    fun closeIM() {
        LogUtil.d("IMActivity closeIM")
        // JS 回调不在 UI 线程，WebView 只能在 UI 线程销毁
        mActivity.runOnUiThread {
            // Child views are removed before destroy, and the activity finishes only after the
            // WebView is gone.
            mActivity.mWebView.removeAllViews()
            mActivity.mWebView.destroy()
            mActivity.finish()
        }
    }

    /**
     * 客服关闭事件
     */
    @JavascriptInterface
    fun closeJs() {
        LogUtil.d("IMActivity closeJs")
        mActivity.finish()
    }

    /**
     * 客服消息提醒事件
     */
    @JavascriptInterface
    fun smsnotify() {
        LogUtil.d("IMActivity smsnotify")
        mActivity.runOnUiThread {
            // The flag is persisted, so the new-message state outlives this call.
            SpUtils.putSpValue(mActivity, "isNews", true)
            val mFloatWindowController = FloatWindowController.getInstance(mActivity)
            val mFloatLayout = FloatLayout.getInstance(mFloatWindowController.activity)
            mFloatLayout.updateNewsPoint()
            try {
                // updateViewLayout throws if the floating view is not attached to the window
                // manager; the catch keeps a notification from crashing the app.
                mFloatLayout.windowManager.updateViewLayout(
                    mFloatLayout,
                    mFloatLayout.windowManagerParams
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
