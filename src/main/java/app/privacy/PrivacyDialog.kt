/*
 * Shows a non-cancelable dialog whose WebView loads a terms page or a privacy page, chosen from
 * type and the currency_code resource. Construction runs initDialog first, which shows the dialog,
 * binds the views and sets up the WebView with PageWebViewClient and ProgressChromeClient. The key
 * and click listeners are set up after that, because they use those views. The public view fields
 * and netErrorShown are state shared with the client classes and RetryClickListener, which switch
 * between the page and error layouts through them; url is read back to decide which links stay
 * inside the WebView.
 */
package app.privacy

import android.content.pm.ApplicationInfo
import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.zalbezo.common.R
import com.zalbezo.gp.LogAppender
import com.zalbezo.gp.utils.LogUtil
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogWindowHelper

class PrivacyDialog(
    val activity: Activity,
    val type: String
) {

    /**
     * These lateinit views are assigned in initDialog; reading one before that throws.
     */
    lateinit var webView: WebView
    lateinit var closeIv: ImageView
    lateinit var webProgress: ProgressBar
    lateinit var closeNetErrorIv: ImageView
    /**
     * Cleared at each page start, set by main-frame load errors and by retries; decides which
     * layout onPageFinished shows.
     */
    var netErrorShown = false
    lateinit var privacyLayout: LinearLayout;
    lateinit var netErrorLayout: RelativeLayout
    val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)
    /**
     * Stays empty when type is neither "service" nor "privacy", and is still passed to loadUrl in
     * that case.
     */
    var url: String = ""

    /**
     * The order matters: both listener setups read views that only initDialog assigns.
     */
    init {
        initDialog()
        setupKeyListener()
        setupClickListeners()
    }

    fun setupKeyListener() {
        // Acts only on the first press, with no key repeat, and only on release: it goes back in
        // WebView history if it can, otherwise it dismisses. ACTION_DOWN events pass through
        // untouched, and returning false lets the dialog's default handling run, which does not
        // close it because it is not cancelable.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                if (webView.canGoBack() && event.action == KeyEvent.ACTION_UP) {
                    webView.goBack()
                } else {
                    when (event.action) {
                        KeyEvent.ACTION_UP -> {
                            dialog.dismiss()
                        }
                    }
                }
            }
            false
        }
    }

    fun setupClickListeners() {
        closeIv.setOnClickListener {
            activity.runOnUiThread {
                webView.reload()
                webView.removeAllViews()
                webView.destroy()
                dialog.dismiss()
            }
        }
        // Taps on the error layout go to RetryClickListener, which reloads only when the network
        // is available.
        netErrorLayout.setOnClickListener(RetryClickListener(netErrorLayout, this))
        closeNetErrorIv.setOnClickListener {
            activity.runOnUiThread {
                LogUtil.d("EyouBBSDialog closeView")
                dialog.dismiss()
                webView.reload()
                webView.removeAllViews()
                webView.destroy()
            }
        }
    }

    fun initDialog() {
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations =
            R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(dialog, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_privacy)
        dialog.setCancelable(false)
        // The view lookups below depend on the content layout set just above.
        dialog.show()

        webView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web)
        closeIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        webProgress = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web_progress)
        privacyLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.privacy_ll)
        netErrorLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.net_error_rl)
        closeNetErrorIv = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close_net_error)

        // WebView remote debugging is on only when the app is built debuggable; this is a
        // process-wide static setting.
        WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.requestFocusFromTouch()
        webView.webViewClient = PageWebViewClient(this)
        webView.webChromeClient = ProgressChromeClient(this)
        val webSettings = webView.settings
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Every load goes to the network, so when offline the main frame fails and the error
        // layout appears.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.javaScriptEnabled = true
        // Page scripts reach PrivacyJsInterface under the name "android"; this needs JavaScript
        // enabled above.
        webView.addJavascriptInterface(PrivacyJsInterface(), "android")

        val currencyCode = activity.getString(com.zalbezo.eyousdklib.R.string.currency_code);
        // "TWD" selects the tw region pages and any other currency code selects en; in both cases
        // "service" picks the terms page and "privacy" picks the policy page.
        if (currencyCode == "TWD") {
            if (type == "service") {
                url = "https://www.publisher.example/home/sdk/regTerms?region=tw"
                LogAppender.appendLogged(StringBuilder("services url:"), url)
            } else if (type == "privacy") {
                url = "https://www.publisher.example/home/sdk/privacyPolicy?region=tw"
                LogAppender.appendLogged(StringBuilder("privacy url:"), url)
            }
        } else {
            if (type == "service") {
                url = "https://www.publisher.example/home/sdk/regTerms?region=en"
                LogAppender.appendLogged(StringBuilder("services url:"), url)
            } else if (type == "privacy") {
                url = "https://www.publisher.example/home/sdk/privacyPolicy?region=en"
                LogAppender.appendLogged(StringBuilder("privacy url:"), url)
            }
        }
        webView.loadUrl(url)
    }
}
