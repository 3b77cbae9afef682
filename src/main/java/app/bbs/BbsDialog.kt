/*
 * Builds and immediately shows a full-screen, non-cancelable dialog whose WebView loads a forum
 * page, then wires the Back key and the close button. The constructor's setup order matters,
 * because setupWebView inflates the layout and assigns the lateinit views that the listener setup
 * reads. The loadFailed flag is shared with BbsWebViewClient and NetErrorRetryClickListener, which
 * switch between the content and error layouts. BbsJsInterface lets page script open links, store
 * a close time for the day, or close the dialog.
 */
package app.bbs

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zalbezo.common.R
import com.zalbezo.gp.lang.LanContextWrapper
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils
import kotlin.text.Charsets
import org.json.JSONObject

internal class BbsDialog(
    val activity: Activity
) {
    /**
     * Assigned in setupWebView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)

    /**
     * Content container, shown only when a page finishes without an error.
     */
    lateinit var bbsLayout: LinearLayout

    /**
     * 网络错误提示页
     */
    lateinit var netErrorLayout: RelativeLayout

    /**
     * 关闭按钮
     */
    lateinit var closeButton: ImageView

    /**
     * 加载失败标志
     */
    var loadFailed = false

    /**
     * setupWebView must run first, since setupClickListeners uses netErrorLayout and closeButton,
     * which are assigned there; swapping the calls would throw.
     */
    init {
        setupWebView()
        setupKeyListener()
        setupClickListeners()
    }

    private fun setupKeyListener() {
        dialog.setOnKeyListener { _, keyCode, event -> handleBackKey(this, keyCode, event) }
    }

    private fun setupClickListeners() {
        // The error layout is both the click target and the view whose last click time is
        // throttled.
        netErrorLayout.setOnClickListener(NetErrorRetryClickListener(netErrorLayout, this))
        closeButton.setOnClickListener { onCloseClick(this, it) }
    }

    private fun setupWebView() {

        //设置dialog的动画
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations = R.style.DialogAnimation
        // dialog 不会阻碍 键盘的弹出
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        // Must come before setContentView, or the window rejects the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_bbs)
        // Back and outside touches never dismiss the dialog; closing always goes through
        // closeAndDestroyWebView.
        dialog.setCancelable(false)
        // Edits the window's own LayoutParams object, then assigns it back so the window applies
        // the change.
        val params = DialogWindowHelper.getWindowAttributes(dialog).apply {
            systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
        DialogWindowAttrsHelper.setWindowAttributes(dialog, params)

        // The layout flags let content draw behind the bars, and IMMERSIVE_STICKY brings the bars
        // back only briefly after a swipe.
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        DialogSystemUiHelper.setSystemUiFlags(dialog, flags)
        // These lookups need setContentView to have run; before that the ids resolve to null.
        webView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web)
        bbsLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.bbs_ll)
        netErrorLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.net_error_rl)
        closeButton = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        webView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        webView.setBackgroundResource(R.color.transparent)
        dialog.show()
        webView.requestFocusFromTouch()
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = LoggingChromeClient()
        // The last client assigned is the one in effect; it drives the layout switching and
        // loadFailed.
        webView.webViewClient = BbsWebViewClient(this)
        val webSettings = webView.settings
        webSettings.allowFileAccess = false
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // With no cache every load hits the network, so an offline load reaches onReceivedError
        // and the error layout.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true
        // Page script reaches BbsJsInterface methods through the global object named here.
        webView.addJavascriptInterface(BbsJsInterface(this), "android")
        // Serialized to JSON, encoded as UTF-8 bytes, Base64-encoded and sent as the secret query
        // parameter.
        val obj = JSONObject().apply {
            put("game_id", activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_id))
            put("client_secret", activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_client_secret))
            put("os", 1)
            put("aid", "")
        }
        // The wrapper's language is the default, and a stored "lang" preference overrides it.
        var tag = LanContextWrapper.getLanguage(activity).toString()
        tag = SpUtils.getSpValue(activity, "lang", tag).toString()
        val text = obj.toString().toByteArray(Charsets.UTF_8)
        val bbsUrl = "https://www.forum.example/v2/sdk/bbs/2.0/?secret=" + Base64.encode(
            text
        ) + "&language=" + tag
        // 不把含 client_secret 的参数写进日志
        LogUtil.d("bbs url:" + bbsUrl.substringBefore("?"))
        webView.loadUrl(bbsUrl)
    }

    companion object {
        /**
         * On key release, Back walks the WebView history one page; with no history, the dialog closes.
         * Repeats are ignored. Returning false leaves the event to default handling.
         */
        private fun handleBackKey(bbs: BbsDialog, keyCode: Int, event: KeyEvent?): Boolean {
            // Repeats are filtered out and only ACTION_UP acts, so one press acts once while
            // ACTION_DOWN passes through untouched.
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getRepeatCount() == 0) {
                if (bbs.webView.canGoBack() && event.getAction() == KeyEvent.ACTION_UP) {
                    bbs.webView.goBack()
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    closeAndDestroyWebView(bbs)
                }
            }
            // Always false, even after navigating or closing.
            return false
        }

        private fun onCloseClick(bbs: BbsDialog, v: View) {
            // runOnUiThread runs the block at once when already on the UI thread, otherwise it
            // posts it.
            bbs.activity.runOnUiThread { closeAndDestroyWebView(bbs) }
        }

        /**
         * Dismisses, then destroys the WebView, so this BbsDialog instance cannot be shown again.
         */
        private fun closeAndDestroyWebView(bbs: BbsDialog) {
            LogUtil.d("CountDownDialog closeView")
            bbs.dialog.dismiss()
            bbs.webView.removeAllViews()
            bbs.webView.destroy()
        }
    }

}
