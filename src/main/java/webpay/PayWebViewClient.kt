/*
 * Reacts to WebView navigation events for MorePayActivity, toggling its progress bar and panels
 * and sending non-web links to other apps. A load runs onPageStarted, then possibly
 * onReceivedError, then onPageFinished, with the activity's netError flag as the state passed
 * between them. shouldOverrideUrlLoading hands payment app schemes and sms links to intents and
 * reloads one payment host with an extra header. All other URLs are left to WebView.
 */
package webpay

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.utils.LogUtil
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Drives the loading, pay and error panels from page events, using netError to carry a failure
 * into onPageFinished.
 */
internal class PayWebViewClient(private val activity: MorePayActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        activity.mWebPb.gone()
        // If image loading was switched off, it is switched back on once a page finishes and stays
        // on for later loads.
        if (!activity.mWebView.settings.loadsImagesAutomatically) {
            activity.mWebView.settings.loadsImagesAutomatically = true
        }

        // onPageStarted clears netError and onReceivedError sets it, so a true value here means
        // the load failed and the error panel stays.
        if (!activity.netError) {
            LogUtil.d("onPageFinished normal")

            //正常情况
            activity.mLoadingLL.gone()
            activity.mNetErrorRL.gone()
            activity.mPayLL.visible()
            activity.netError = false
        } else {
            LogUtil.d("onPageFinished netError")

            //异常情况
            activity.mPayLL.gone()
            activity.mLoadingLL.gone()
            activity.mNetErrorRL.visible()
            activity.netError = true
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.mWebPb.visible()

        //出现加载动画,需要隐藏支付页面和错误页面
        activity.run {
            mLoadingLL.visible()
            mPayLL.gone()
            mNetErrorRL.gone()
            netError = false
        }
        super.onPageStarted(view, url, favicon)
    }


    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A failed image or script leaves the loaded page as it is.
        if (request?.isForMainFrame == false) return super.onReceivedError(view, request, error)
        //有错误，需要显示网络异常界面
        activity.toastShort(activity.getString(R.string.network_error_text))

        // A main-frame failure sets netError here, so the onPageFinished that follows keeps the
        // error panel rather than showing the page.
        activity.run {
            mPayLL.gone()
            mNetErrorRL.visible()

            //请求失败才执行
            mLoadingLL.gone()
            netError = true
        }
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // True means the web view does not load this URL itself.
        var result: Boolean
        // Shown for every navigation attempt; onPageFinished hides it again.
        activity.mWebPb.visible()
        //例如微信支付的处理
        //weixin://wap/pay?参数字串
        if (url!!.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
            // 如果手机没装微信或支付宝会抛异常
            try {
                LogUtil.d("启动微信客户端-------")
                // ACTION_VIEW with the raw URL lets whichever installed app registered the scheme
                // handle the payment.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e1: ActivityNotFoundException) {
                activity.toastShort("请检查是否安装客户端")
                // With no app to handle the scheme, the page is torn down and the activity
                // finished, which ends the payment flow.
                activity.run {
                    mWebView.reload()
                    mWebView.removeAllViews()
                    mWebView.destroy()
                    finish()
                }
            }
            // True whether the app launched or not, so the web view never tries to load the scheme
            // URL.
            result = true
        } else if (url.startsWith("sms:")) {
            result = true
            val intent = Intent(Intent.ACTION_SENDTO)
            // Splitting on ':' or '?' puts the number at index 1: "sms:12345?body=hi%20there"
            // gives ["sms", "12345", "body=hi%20there"], and "sms:?body=hi" gives an empty number,
            // which falls back to plain "smsto:".
            var phoneNumber = url.split("[:?]".toRegex()).toTypedArray()[1]
            if (!TextUtils.isEmpty(phoneNumber)) {
                intent.data = Uri.parse("smsto:" + phoneNumber)
            } else {
                intent.data = Uri.parse("smsto:")
            }
            if (url.contains("body=")) {
                // Takes the text after the first "body="; for the example above that is
                // "hi%20there", which decodes to "hi there".
                var smsBody = url.split("body=").toTypedArray()[1]
                try {
                    smsBody = URLDecoder.decode(smsBody, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(smsBody)) {
                    intent.putExtra("sms_body", smsBody)
                }
            }
            // resolveActivity returns null when no app handles ACTION_SENDTO, so a toast is shown
            // instead, and the page stays because result is already true.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                activity.toastShort("No SMS app found.")
            }
        } else if (url.startsWith("https://wx.tenpay.com")) {
            // Loaded by hand with a Referer header and true returned, so the web view does not
            // also load the URL without that header.
            result = true
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = "http://webshop.example"
            view!!.loadUrl(url, extraHeaders)
        } else {
            LogUtil.d("http-------")
            // The default returns false, so the web view loads ordinary URLs itself.
            result = super.shouldOverrideUrlLoading(view, url)
        }
        return result
    }

}
