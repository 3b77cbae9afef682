/*
 * Shows a full-screen, non-cancelable dialog that hosts a WebView with the game's countdown page,
 * sending the game id from resources in the query. The constructor does all the work: setupDialog
 * builds and shows the window, binds the views and starts the load, and then the key and click
 * listeners are attached to those views. A back press steps back through the WebView history
 * before closing. Both the back path and the close icon dismiss the dialog and destroy the
 * WebView, so an instance cannot be shown again after it closes.
 */
package app.countdown

import android.app.Activity
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject

class CountdownDialog(val activity: Activity) {

    /**
     * Created with the common dialog style; every window setting below is applied to this one
     * instance.
     */
    val dialog = Dialog(activity, R.style.CommonDialogStyle)

    lateinit var webView: WebView
    lateinit var countdownLayout: LinearLayout
    var loadFailed = false
    lateinit var netErrorLayout: RelativeLayout
    lateinit var closeIv: ImageView

    /**
     * setupDialog must run first because it assigns the lateinit views that setupClickListeners
     * reads; swapping them would throw UninitializedPropertyAccessException.
     */
    init {
        setupDialog()
        setupKeyListener()
        setupClickListeners()
    }

    private fun setupKeyListener() {
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                if (webView.canGoBack() && event.action == KeyEvent.ACTION_UP) {
                    webView.goBack()
                } else {
                    if (event.action == KeyEvent.ACTION_UP) {
                        this@CountdownDialog.dialog.dismiss()
                        webView.removeAllViews()
                        webView.destroy()
                    }
                }
            }

            // Returning false leaves the event unconsumed, but setCancelable(false) keeps the
            // dialog from closing itself on back.
            false
        }
    }

    private fun setupClickListeners() {
        netErrorLayout.setOnClickListener(RetryClickListener(netErrorLayout, this))
        closeIv.setOnClickListener { onCloseClick(it) }
    }

    private fun setupDialog() {
        DialogWindowHelper.getWindowAttributes(this.dialog).windowAnimations = R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(this.dialog, SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_HIDDEN)
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_countdown)
        this.dialog.setCancelable(false)
        // Immersive full-screen window without navigation bar
        val attrs = DialogWindowHelper.getWindowAttributes(dialog)
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        DialogWindowAttrsHelper.setWindowAttributes(dialog, attrs)
        DialogSystemUiHelper.setSystemUiFlags(dialog, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        this.dialog.show()
        webView = dialog.findViewById<WebView>(com.zalbezo.eyousdklib.R.id.web)
        countdownLayout = dialog.findViewById<LinearLayout>(com.zalbezo.eyousdklib.R.id.countdown_ll)
        netErrorLayout = dialog.findViewById<RelativeLayout>(com.zalbezo.eyousdklib.R.id.net_error_rl)
        closeIv = dialog.findViewById<ImageView>(com.zalbezo.eyousdklib.R.id.iv_close)
        // Remote debugging of WebView contents is on only when the app is built debuggable; this
        // static setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        webView.setBackgroundResource(R.color.transparent)
        webView.requestFocusFromTouch()
        webView.webViewClient = CountDownWebViewClient(this)
        webView.webChromeClient = ProgressWebChromeClient()
        val settings = webView.settings
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // Caching is off, so each opening fetches the countdown page from the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.javaScriptEnabled = true
        // Page scripts reach JsBridge methods through the global object named android.
        webView.addJavascriptInterface(JsBridge(this), "android")
        // The game id is passed as Base64-encoded JSON in the secret parameter
        val jsonObject = JSONObject()
        jsonObject.put("gameid", activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_id))
        // The encoded text is JSON of the form {"gameid": "<value of zalbezo_id>"}.
        val urlString = "https://www.gameportal.example/v2/sdk/countdown/?secret=${
            Base64.encode(jsonObject.toString().toByteArray())
        }"

        LogUtil.d("Game countdown url:$urlString")
        webView.loadUrl(urlString)
    }

    private fun onCloseClick(view: View) {
        // Posts closeView to the activity's UI thread, where the dialog and WebView must be
        // touched.
        activity.runOnUiThread {
            closeView()
        }
    }

    /**
     * The dialog is dismissed before the WebView is destroyed; after destroy the WebView must not
     * be used again.
     */
    private fun closeView() {
        LogUtil.d("CountDownDialog closeView")
        this@CountdownDialog.dialog.dismiss()
        webView.removeAllViews()
        webView.destroy()
    }
}
