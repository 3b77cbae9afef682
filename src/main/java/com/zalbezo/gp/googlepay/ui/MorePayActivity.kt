/*
 * Hosts a payment web page in a WebView. onCreate inflates the layout, then initViews reads the
 * server, role, user and text extras, configures the WebView with JavaScript, DOM storage and no
 * caching, and loads a page URL built from those extras. setListeners then wires the close and
 * retry controls. The page can call into the app through a JsInterface, and page-load and progress
 * events go to PayWebViewClient and PayWebChromeClient, each of which is given this activity. The
 * back key steps through the WebView history before the activity itself closes.
 */
package com.zalbezo.gp.googlepay.ui

import android.content.pm.ApplicationInfo
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.LogUtil
import webpay.JsInterface
import webpay.PayWebChromeClient
import webpay.PayWebViewClient
import webpay.RetryClickListener
import java.net.URLEncoder

class MorePayActivity:Activity() {
    /**
     * Assigned in initViews; reading any of these lateinit views before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mWebView: WebView
    lateinit var mCloseIv: ImageView

    lateinit var mWebPb: ProgressBar
    lateinit var mCloseWebIv: ImageView

    var netError = false

    lateinit var mPayLL: LinearLayout
    lateinit var mLoadingLL: LinearLayout
    lateinit var mNetErrorRL: RelativeLayout

    /**
     * Filled from the launching intent in initViews, and each one is URL-encoded into the page
     * query.
     */
    var roleId = ""
    var serverId = ""
    var sdkUid = ""
    var cText = ""

    fun initViews() {
        // getStringExtra returns null for an absent extra, and toString on that null gives the
        // four-letter text "null", which is the value placed in the URL.
        serverId = intent.getStringExtra("serverId").toString()
        roleId = intent.getStringExtra("roleId").toString()
        sdkUid = intent.getStringExtra("sdkUid").toString()
        cText = intent.getStringExtra("cText").toString()

        mWebView = findViewById(R.id.web)
        mCloseIv = findViewById(R.id.iv_close)
        mWebPb = findViewById(R.id.web_progress)
        mPayLL = findViewById(R.id.pay_ll)
        mNetErrorRL = findViewById(R.id.net_error_rl)
        mCloseWebIv = findViewById(R.id.iv_close_net_error)
        mLoadingLL = findViewById(R.id.loading_ll)
        // Remote debugging of page content is turned on only when the manifest marks the app
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        val settings = mWebView.settings
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        mWebView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        mWebView.setBackgroundResource(com.zalbezo.common.R.color.transparent)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.javaScriptEnabled = true
        // Scripts on the page reach JsInterface methods through the global object named "ncp", so
        // the page and this name must match.
        mWebView.addJavascriptInterface(JsInterface(this), "ncp")
        mWebView.webViewClient = PayWebViewClient(this)
        mWebView.webChromeClient = PayWebChromeClient(this)
        // Each extra is URL-encoded as UTF-8, so a server id "a b" is sent as "a+b". The game id
        // from resources is appended without encoding, and ctype is fixed at 1.
        val morePayUrl =
            "https://pay.example/index.php/Home/Index/index?gameid=" + getString(R.string.zalbezo_id) +
                    "&serverid=" + URLEncoder.encode(serverId, "UTF-8") +
                    "&uid=" + URLEncoder.encode(sdkUid, "UTF-8") +
                    "&roleid=" + URLEncoder.encode(roleId, "UTF-8") +
                    "&ctype=1&Ctext=" + URLEncoder.encode(cText, "UTF-8")
        LogUtil.d("morePay url:$morePayUrl")
        mWebView.loadUrl(morePayUrl)
    }

    /**
     * Must run after initViews because it dereferences the lateinit views.
     */
    fun setListeners() {
        mCloseWebIv.setOnClickListener { onCloseClick(it) }
        mCloseIv.setOnClickListener { onCloseWebClick(it) }
        // A tap anywhere on the error panel goes to RetryClickListener, which is given the panel
        // and this activity.
        mNetErrorRL.setOnClickListener(RetryClickListener(mNetErrorRL, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more_pay)
        initViews()
        setListeners()
    }

    /**
     * If the page has history, Back goes one step back and consumes the event, keeping the
     * no-cache mode. Otherwise the default handling finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                val settings = mWebView.settings
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                mWebView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both close handlers remove the WebView's children and destroy it before finishing, so the
     * WebView must not be used after either one runs.
     */
    fun onCloseClick(view: View) {
        mWebView.removeAllViews()
        mWebView.destroy()
        finish()
    }

    fun onCloseWebClick(view: View) {
        mWebView.removeAllViews()
        mWebView.destroy()
        finish()
    }
}
