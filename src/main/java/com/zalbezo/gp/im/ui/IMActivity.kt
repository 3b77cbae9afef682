/*
 * Shows a customer-service web page in a WebView. onCreate binds the views, configures the WebView
 * and registers an IMJsBridge. loadCustomerService then reads the role, server, user and token
 * extras, packs them with fixed fields into JSON, encrypts that JSON with AESEncode, and loads a
 * page whose secret query parameter carries the URL-encoded result. A picker result with request
 * code 10000 is delivered through onActivityResult to filePathCallback, a public field that other
 * code given this activity can set. The WebView is torn down by the close control or in onDestroy.
 */
package com.zalbezo.gp.im.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.im.IMJsBridge
import app.im.IMWebViewClient
import app.im.ImWebChromeClient
import app.im.NetworkRetryClickListener
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject
import java.net.URLEncoder

class IMActivity : Activity() {
    lateinit var mWebView: WebView
    var netError = false

    lateinit var mImLL: LinearLayout
    lateinit var mLoadingLL: LinearLayout
    lateinit var mNetErrorRL: RelativeLayout
    lateinit var mCloseWebIv: ImageView

    /**
     * Pending file-chooser callback. onActivityResult answers it once and then clears it, so a
     * later result cannot reach a stale callback.
     */
    var filePathCallback: ValueCallback<Array<Uri>>?=null

    var roleId = ""
    var serverId = ""
    var sdkUid = ""
    var token = ""

    companion object {
        @JvmStatic
        fun loadUrlOnUi(activity: IMActivity, url: String) {
            activity.mWebView.loadUrl(url)
        }

        @JvmStatic
        fun onCloseClick(activity: IMActivity, view: View) {
            activity.mWebView.removeAllViews()
            activity.mWebView.destroy()
            activity.finish()
        }
    }

    /**
     * Runs from onCreate only after the WebView settings and bridge are in place. A missing extra
     * becomes the text "null".
     */
    fun loadCustomerService() {
        roleId = intent.getStringExtra("roleId").toString()
        serverId = intent.getStringExtra("serverId").toString()
        sdkUid = intent.getStringExtra("sdkUid").toString()
        token = intent.getStringExtra("token").toString()

        val params = JSONObject()
        params.put("gameid", getString(R.string.zalbezo_id))
        params.put("serverid", serverId)
        params.put("uid", sdkUid)
        params.put("roleid", roleId)
        // ctype is sent empty and Ctext as "1", whereas the payment page's query sends ctype=1 and
        // Ctext as the caller's text.
        params.put("ctype", "")
        params.put("Ctext", "1")
        params.put("OS", "1")
        // Only the token is Base64-encoded inside the JSON, and then the whole JSON string is
        // encrypted.
        params.put("token", Base64.encode(token.toByteArray()))

        LogUtil.d("Customer json:$params")

        val encryptedParams: String = AESEncode().encrypt(params.toString())
        // The one-argument URLEncoder.encode uses the default charset. It turns characters such as
        // '+', '/' and '=' into %2B, %2F and %3D, so the ciphertext stays a single query value.
        val value: String = URLEncoder.encode(encryptedParams)
        val url = "https://im.example/player/dist/index.html?secret=$value" //链接

        LogUtil.d("Customer URL:$url")
        // runOnUiThread runs the load at once when already on the main thread, as it is from
        // onCreate, and otherwise posts it.
        runOnUiThread { loadUrlOnUi(this, url) }
    }

    fun setListeners() {
        mCloseWebIv.setOnClickListener { onCloseClick(this, it) }
        mNetErrorRL.setOnClickListener(NetworkRetryClickListener(mNetErrorRL, this))
    }

    /**
     * Declaring the method public widens Activity's protected method, so other code can forward
     * results here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 10000) {
            if (filePathCallback == null) {
                return
            }
            if (intent != null && resultCode == RESULT_OK)
                intent.data
        }
        // With clipData, one Uri is collected per picked item, so two picked images give a
        // two-element array. A non-null dataString then replaces that array with a single Uri. A
        // cancelled result passes null to the callback.
        if (filePathCallback != null && requestCode == 10000) {
            var results: Array<Uri>? = null
            if (resultCode == RESULT_OK && intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
            filePathCallback!!.onReceiveValue(results) //给所需数据赋值
            filePathCallback = null //重置回调接口
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_im)
        // The !! makes a missing view id fail here in onCreate with a NullPointerException instead
        // of at a later use.
        mWebView = findViewById(R.id.web)!!
        mImLL = findViewById(R.id.im_ll)!!
        mNetErrorRL = findViewById(R.id.net_error_rl)!!
        mCloseWebIv = findViewById(R.id.iv_close_net_error)!!
        mLoadingLL = findViewById(R.id.loading_ll)!!

        // Content debugging follows the manifest's debuggable flag.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        val settings = mWebView.settings
        mWebView.webViewClient = IMWebViewClient(this)
        mWebView.webChromeClient = ImWebChromeClient(this)
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true

        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true //将图片调整到适合webView大小
        settings.loadWithOverviewMode = true //缩放至屏幕大小
        settings.setSupportZoom(true)
        settings.javaScriptEnabled = true
        // The page reaches IMJsBridge through the JavaScript global "android". Registering it
        // before the first load makes it available to that page.
        mWebView.addJavascriptInterface(IMJsBridge(this), "android")

        //WebView加载web资源
        loadCustomerService()

        // Must follow the findViewById calls because it dereferences mCloseWebIv and mNetErrorRL.
        setListeners()
    }

    /**
     * Releases the WebView whenever the activity is destroyed, including when it finishes through
     * Back or the system instead of the close control.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebView.removeAllViews()
        mWebView.destroy()
    }
}
