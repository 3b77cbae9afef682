/*
 * Shows a full-screen dialog that cannot be cancelled by default means, holding a WebView that
 * loads a cashback page. The page address carries the player's server, role, device and app data
 * as an encoded JSON query value. Construction builds the window and views, then wires Back-key
 * and click handling. CashWebViewClient, RetryClickListener and CashJsBridge each receive this
 * instance and share its views and its netError flag. Both close paths dismiss the dialog, then
 * empty and destroy the WebView, after which the instance cannot be used again.
 */
package cashdialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.appsflyer.AppsFlyerLib
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject

/**
 * The activity must outlive the dialog, because it is the dialog's context, the source of strings
 * and the package name, and the thread used for closing.
 */
class CashDialog(
    var activity: Activity,
    private var serverId: String,
    private var serverName: String,
    private var roleId: String,
    private var roleName: String,
    private var sdkUid: String,
    private var level: String
) {

    /**
     * Created eagerly with the activity as context, so its window exists before showCashPage
     * configures it.
     */
    var dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    lateinit var cashLayout: LinearLayout
    lateinit var netErrorLayout: RelativeLayout
    lateinit var closeIcon: ImageView
    lateinit var webView: WebView
    /**
     * Shared error flag: onReceivedError and a retry set it true, onPageStarted clears it, and
     * onPageFinished reads it to choose between the page and the error layout.
     */
    var netError = false
    /**
     * Order matters: showCashPage assigns the lateinit views that bindClickListeners uses at once,
     * so swapping these calls would throw UninitializedPropertyAccessException.
     */
    init {
        showCashPage()
        bindKeyListener()
        bindClickListeners()
    }

    private fun bindKeyListener() {
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A null event makes this comparison false, so nothing happens, and a repeat count
                // of 0 skips the auto-repeat events of a held key.
                if (event?.repeatCount == 0) {
                    // Back first walks the WebView history: after two in-page navigations, two
                    // presses step back and the third press closes the dialog.
                    if (webView.canGoBack()) {
                        // Each press delivers a down event and an up event, both with repeat count
                        // 0, so acting only on ACTION_UP gives one step per press.
                        if (event.action == KeyEvent.ACTION_UP) {
                            webView.goBack()
                        }
                    } else {
                        if (event.action == KeyEvent.ACTION_UP) {
                            // Closed by hand because setCancelable(false) stops Back from
                            // closing the dialog.
                            closeView(this)
                        }
                    }
                }
            }
            // The event is reported as unconsumed even after goBack or close has run.
            return@OnKeyListener false
        })
    }

    private fun bindClickListeners() {
        // A gone view receives no clicks, so retrying only reacts while CashWebViewClient has made
        // the error layout visible.
        netErrorLayout.setOnClickListener(RetryClickListener(netErrorLayout, this))
        closeIcon.setOnClickListener(View.OnClickListener {
            // When already on the UI thread, as click handlers are, runOnUiThread runs the close
            // immediately.
            activity.runOnUiThread { closeView(this) }
        })
    }

    private fun showCashPage() {
        // Animation and soft-input settings are applied before show so that they affect the first
        // appearance; adjust-resize lets the page shrink when a keyboard opens.
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_cash)
        // Back and outside touches no longer dismiss the dialog, so bindKeyListener handles Back
        // itself.
        dialog.setCancelable(false)

        val params: WindowManager.LayoutParams = DialogWindowHelper.getWindowAttributes(dialog)
        // Hides the navigation and status bars through the window attributes, while the sticky
        // immersive set below is applied separately through DialogSystemUiHelper.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        DialogWindowAttrsHelper.setWindowAttributes(dialog, params)

        DialogSystemUiHelper.setSystemUiFlags(
            dialog,
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )


        // Views exist only after setContentView, and a missing id makes these assignments throw.
        webView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web)
        cashLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.cash_ll)
        closeIcon = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        netErrorLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.net_error_rl)

        // The dialog is shown before the WebView is configured, so it appears while the page is
        // still loading, and onPageFinished later picks which layout to show.
        dialog.show()
        // Remote WebView debugging is on only when the host app is debuggable.
        WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.requestFocusFromTouch()

        // The client needs this instance to toggle cashLayout, netErrorLayout and netError during
        // loads.
        webView.setWebViewClient(CashWebViewClient(this))
        webView.setWebChromeClient(CashChromeClient())

        val webSettings = webView.settings
        webSettings.allowFileAccess = false
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Every load, retries included, bypasses the cache and goes to the network.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true
        // Page scripts reach CashJsBridge as window.android, and only its @JavascriptInterface
        // method closeJs can be called from JavaScript.
        webView.addJavascriptInterface(CashJsBridge(this), "android")
        // All fields go into one JSON object that becomes the secret query value, so renaming a
        // key changes what the page receives.
        val jsonParams = JSONObject()

        jsonParams.put("game", activity.packageName)
        jsonParams.put("gameid", activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_id))
        jsonParams.put("secret", activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_client_secret))
        jsonParams.put("serverid", serverId)
        jsonParams.put("uid", sdkUid)
        jsonParams.put("server", serverName)
        jsonParams.put("roleid", roleId)
        jsonParams.put("role", roleName)
        jsonParams.put("deviceid", DeviceUtils.getAndroidId(activity).toString())
        jsonParams.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        jsonParams.put("level", level)
        jsonParams.put("OS", 1)
        val currencyCode = activity.getString(com.zalbezo.eyousdklib.R.string.currency_code)
        var language = ""
        // The currency string picks the page language: TWD gives &language=zh-tw, and any other
        // code, for example USD, gives &language=en-US.
        if (currencyCode == "TWD") {
            language = "&language=zh-tw"
        } else {
            language = "&language=en-US"
        }
        // The JSON text is turned into UTF-8 bytes, encoded by the project's Base64 utility,
        // placed directly after secret=, and followed by the language parameter.
        val url = "https://activity.cashsdk.example/cashback/?secret=" + Base64.encode(jsonParams.toString().toByteArray()) + language
        // The query carries the encoded client secret, so only the base address is logged
        LogUtil.d("cash url:${url.substringBefore("?")}")
        webView.loadUrl(url)
    }

    companion object {
        /**
         * Shared by the Back key and the close icon.
         */
        fun closeView(cashDialog: CashDialog) {
            LogUtil.d("CountDownDialog closeView")
            // Dismissing first removes the window before its WebView is emptied and destroyed;
            // after destroy the WebView must not be touched.
            cashDialog.dialog.dismiss()
            cashDialog.webView.removeAllViews()
            cashDialog.webView.destroy()
        }
    }
}
