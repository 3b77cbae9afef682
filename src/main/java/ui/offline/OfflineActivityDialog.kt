/*
 * Shows a full-screen, non-cancelable dialog whose WebView loads the check-in page for the given
 * user, server and role. initDialog builds the window, finds the views and starts the load.
 * OfflinePageClient then switches between the content and error layouts through the shared
 * netError flag, and RetryClickListener reloads the page. The back key, the close icon and the
 * page's closeView bridge call all dismiss the dialog and destroy the WebView.
 */
package ui.offline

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

import androidx.core.content.ContextCompat

import com.zalbezo.common.R
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.LogUtil

import org.json.JSONObject

class OfflineActivityDialog(
    // 父类 Activity
    internal val activity: Activity,
    // 区服ID信息
    private val serverId: String,
    // 角色ID信息
    private val roleId: String,
    private val sdkUid: String
) {
    //初始化dialog
    internal val dialog: Dialog = Dialog(activity, R.style.CommonDialogStyle)

    //当离线签到打开时，使用该webView加载活动链接，
    // 并在其内部设置一些 WebView 相关的监听器和设置。
    internal lateinit var webView: WebView

    /**
     * 初始化 dialog 界面、返回键监听，以及页面加载失败的重试按钮和关闭按钮
     */
    init {
        // initDialog must run first, because bindClickListeners reads closeIcon and
        // netErrorLayout, lateinit fields that are only assigned there; swapping the order throws
        // UninitializedPropertyAccessException. The dialog property is declared above this block,
        // so it already exists when the block runs.
        initDialog()
        bindKeyListener()
        bindClickListeners()
    }

    //点击了返回按钮的监听器
    private fun bindKeyListener() {
        dialog.setOnKeyListener { d, keyCode, event ->
            onBackKeyPressed(d, keyCode, event)
        }
    }

    //点击页面处理
    private fun bindClickListeners() {
        // 页面刷新
        netErrorLayout.setOnClickListener(RetryClickListener(netErrorLayout, this))
        // 点击 “X” 关闭弹窗
        closeIcon.setOnClickListener { onCloseClicked(it) }
    }

    /**
     *  初始化dialog
     */
    private fun initDialog() {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // 初始化布局
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_offline_activity)
        // Not cancelable, so back and outside touches never close it by themselves; closing goes
        // through onBackKeyPressed, the close icon or the bridge.
        dialog.setCancelable(false)
        dialog.window!!.attributes.let { attrs ->
            val flags =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            attrs.systemUiVisibility = flags
            dialog.window!!.attributes = attrs
        }
        // Hides the status and navigation bars and keeps the layout stable; with the sticky
        // immersive flag, a swipe shows the bars only briefly.
        dialog.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialog.show()
        //1. 获取控件
        webView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.web)
        offlineLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.offline_ll)
        netErrorLayout = dialog.findViewById(com.zalbezo.eyousdklib.R.id.net_error_rl)
        closeIcon = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_close)

        //在可调试构建中将 WebView 中的网页调试功能暴露给外部调试工具。
        WebView.setWebContentsDebuggingEnabled(
            (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        //2. 初始化WebView
        webView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        webView.setBackgroundResource(R.color.transparent)
        webView.requestFocusFromTouch()
        webView.webViewClient = OfflinePageClient(this@OfflineActivityDialog)
        webView.webChromeClient = OfflineChromeClient()
        // 3. 配置 WebSettings
        webView.settings.apply {
            allowFileAccess = true
            domStorageEnabled = true
            databaseEnabled = true
            // No cache, so every load and retry reload fetches the page from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            javaScriptEnabled = true
        }

        // Page scripts reach OfflineJsBridge as window.android, and its closeView closes this
        // dialog.
        webView.addJavascriptInterface(
            OfflineJsBridge(this@OfflineActivityDialog),
            "android"
        )
        // The game, user, server and role ids plus the client secret are serialized as JSON,
        // Base64-encoded with the project helper and sent as the secret query parameter.
        val url = "https://activity.game-sdk.example/game/check-in/?secret=" +
                Base64.encode(
                    JSONObject().apply {
                        put(
                            "game_id",
                            activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_id)
                        )
                        put("user_id", sdkUid)
                        put("server_id", serverId)
                        put("role_id", roleId)
                        put(
                            "secret",
                            activity.getString(com.zalbezo.eyousdklib.R.string.zalbezo_client_secret)
                        )
                    }.toString().toByteArray()
                )
        // 只记录不含查询参数的地址，避免把密钥写入日志
        LogUtil.d("offline activity url:${url.substringBefore('?')}")
        webView.loadUrl(url)
    }

    /**
     * 处理 back 键事件
     */
    private fun onBackKeyPressed(d: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // 处理返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            // Only ACTION_UP acts, so one press does one thing: with history it goes back a page,
            // otherwise it closes the dialog, and ACTION_DOWN does nothing.
            if (webView.canGoBack() && event.action == KeyEvent.ACTION_UP) {
                webView.goBack()
            } else {
                if (event.action == KeyEvent.ACTION_UP) {
                    dismissAndDestroy()
                }
            }
        }
        // Returning false hands the event to default handling, which does not close the dialog
        // because it is not cancelable.
        return false
    }

    /**
     * 关闭页面
     */
    private fun onCloseClicked(view: View) {
        // Click callbacks already run on the UI thread, so runOnUiThread executes this at once.
        activity.runOnUiThread {
            dismissAndDestroy()
        }
    }

    private lateinit var closeIcon: ImageView

    /**
     *  关闭 dialog 并销毁 WebView
     */
    private fun dismissAndDestroy() {
        // Dismisses first, then detaches and destroys the WebView, which must not be used after
        // destroy.
        dialog.dismiss()
        webView.removeAllViews()
        webView.destroy()
    }

    //离线活动是否出错
    internal var netError = false

    //离线活动加载成功时显示的布局
    internal lateinit var offlineLayout: LinearLayout

    //离线活动加载出错时显示的布局（点击重试）
    internal lateinit var netErrorLayout: RelativeLayout
}
