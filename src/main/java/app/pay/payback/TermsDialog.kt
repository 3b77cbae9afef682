/*
 * Builds a full-screen, non-cancelable dialog whose WebView shows a terms page picked by the
 * language code in `type`. Everything happens in the constructor: setupView lays out the window,
 * shows the dialog, finds the views and starts the load, then the key and close listeners are
 * bound. The two WebView clients keep a reference to this instance and read its `progressBar` and
 * `webView` fields. Back presses go through handleBackKey, which steps back in the WebView history
 * or closes the dialog.
 */
package app.pay.payback

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import app.bbs.DialogSoftInputHelper
import app.bbs.DialogSystemUiHelper
import app.bbs.DialogWindowAttrsHelper
import app.bbs.DialogWindowHelper
import com.zalbezo.common.R
import com.zalbezo.gp.LogAppender

/**
 * Building an instance is enough to display the dialog; callers make no further calls.
 */
class TermsDialog(val activity: Activity, val type: String) {

    /**
     * Property initializers run before the init block, so the dialog exists when setupView uses
     * it.
     */
    val dialog = Dialog(activity, R.style.CommonDialogStyle)
    /**
     * The three lateinit views are assigned in setupView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
    lateinit var closeView: ImageView
    lateinit var progressBar: ProgressBar
    /**
     * Empty until setupView picks one of the two region pages.
     */
    var url = ""

    companion object {
        private fun handleBackKey(
            termsDialog: TermsDialog,
            dialogInterface: DialogInterface?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Only first-press events count. With history the WebView steps back on key-up. Without history
            // the dialog closes on key-up only. Returning false passes the key on, and the
            // non-cancelable dialog ignores it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                if (termsDialog.webView.canGoBack() && event.action == KeyEvent.ACTION_UP) {
                    termsDialog.webView.goBack()
                } else if (event.action == KeyEvent.ACTION_UP) {
                    termsDialog.dialog.dismiss()
                }
            }
            return false
        }
    }

    /**
     * setupView must run first because bindCloseListener reads the lateinit `closeView`, which
     * setupView assigns.
     */
    init {
        setupView()
        bindKeyListener()
        bindCloseListener()
    }

    private fun bindKeyListener() {
        // The companion function cannot see the instance, so the lambda passes `this` to it
        // explicitly.
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            handleBackKey(this, dialogInterface, keyCode, event)
        }
    }

    private fun bindCloseListener() {
        closeView.setOnClickListener(TermsCloseClickListener(closeView, this))
    }

    private fun setupView() {
        // The animation style is set on the window attributes before the dialog is shown.
        DialogWindowHelper.getWindowAttributes(dialog).windowAnimations =
            R.style.DialogAnimation
        DialogSoftInputHelper.setSoftInputMode(
            dialog,
            LayoutParams.SOFT_INPUT_STATE_HIDDEN or LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Android requires window features to be requested before setContentView; doing it later
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_pay_back_service_agreement)
        // Back and outside touches no longer cancel the dialog, so only handleBackKey and the
        // close view can dismiss it.
        dialog.setCancelable(false)

        DialogWindowHelper.getWindowAttributes(dialog).apply {
            systemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE or SYSTEM_UI_FLAG_FULLSCREEN
            DialogWindowAttrsHelper.setWindowAttributes(dialog,this)
        }
        // The hide flags are applied again here, together with the layout-stable and sticky
        // immersive variants.
        DialogSystemUiHelper.setSystemUiFlags(dialog,
            SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        dialog.show()
        // The views come from the content layout set above, so these lookups depend on that
        // setContentView call.
        webView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web)
        closeView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)
        progressBar = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web_progress)
        // WebView debugging follows the host app's FLAG_DEBUGGABLE bit, and this setting applies
        // to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.settings.run {
            allowFileAccess = true
            domStorageEnabled = true
            databaseEnabled = true
            // With LOAD_NO_CACHE, each load goes to the network and never uses cached copies.
            cacheMode = WebSettings.LOAD_NO_CACHE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // A wide viewport together with overview mode zooms the page out to fit the screen
            // width.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
        }
        webView.webViewClient = TermsWebViewClient(this)
        webView.webChromeClient = TermsWebChromeClient(this)
        // Only an exact "zh" selects region=tw; any other value, including an empty string,
        // selects region=en.
        url = if (type == "zh") "https://www.vendor.example/home/sdk/regTerms?region=tw" else "https://www.vendor.example/home/sdk/regTerms?region=en"
        LogAppender.appendLogged(StringBuilder("payBackTerms url:"), url)
        webView.loadUrl(url)

    }

}
