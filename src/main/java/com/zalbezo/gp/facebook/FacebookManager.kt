/*
 * A singleton wrapping Facebook SDK login, link sharing, game-request invites, Graph user lookup
 * and opening Facebook URLs. initFacebook must run first, because it creates the CallbackManager
 * that the login, share and invite dialogs register their result callbacks with. onActivityResult
 * forwards activity results into that same manager, which is what makes those callbacks fire.
 * State shared across calls is that manager and the most recent login listener. getFacebookData
 * and splitUrl are standalone string parsers.
 */
package com.zalbezo.gp.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log

import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.StringUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.gamingservices.GameRequestDialog
import com.facebook.login.LoginManager
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FacebookManager {

    /** 打印应用签名对应的Facebook哈希密钥 */
    fun hashKey(context: Context) {
        var hash: String
        try {
            // For each signing certificate, the SHA digest of its bytes is Base64-encoded and
            // logged. A missing package or a missing digest algorithm is only printed as a stack
            // trace.
            val info: PackageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
            for (signature in info.signatures!!) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                LogUtil.d("KeyHash:$hash")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }


    fun initFacebook(context: Context) {
        //facebook登陆初始化
        FacebookSdk.sdkInitialize(context)
        LogUtil.d("FacebookInitialize:" + FacebookSdk.isInitialized())
        LogUtil.d("_COMMON_SDK_6.3.1.5_")
        // Creating the manager here means it is replaced each time initFacebook runs, so callbacks
        // registered earlier stay on the old instance.
        callbackManager = CallbackManager.Factory.create()
    }

    /**
     * Being lateinit, touching it before initFacebook throws UninitializedPropertyAccessException
     * in facebookLogin, shareFacebook, inviteFacebook and onActivityResult.
     */
    private lateinit var callbackManager: CallbackManager
    lateinit var mOnFacebookLoginListener: OnFacebookLoginListener

    /**
     * 登陆授权登录
     *
     * @param activity
     */
    fun facebookLogin(
        activity: Activity,
        onFacebookLoginListener: OnFacebookLoginListener
    ) {
        // Each call replaces the stored listener, and another login callback is registered on the
        // shared manager below.
        mOnFacebookLoginListener = onFacebookLoginListener
        //登陆授权登录
        LoginManager.getInstance()
            .logInWithReadPermissions(
                activity,
                listOf("public_profile", "email")
            )
        //登陆授权回调接口
        LoginManager.getInstance()
            .registerCallback(callbackManager, FacebookLoginResultCallback())
    }

    /**
     * 退出facebook帐号
     */
    fun facebookLogout() {
        LogUtil.d("facebook LogOut")
        LoginManager.getInstance().logOut()
    }

    fun shareFacebook(
        activity: Activity,
        url: String,
        onFacebookShareListener: OnFacebookShareListener
    ) {
        //回调
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(callbackManager, ShareResultCallback(onFacebookShareListener))
        //分享内容放在SharedContent里面.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val content: ShareLinkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url)).build()
            shareDialog.show(content)
        }
    }

    fun inviteFacebook(
        activity: Activity,
        invite: String,
        onFacebookInviteListener: OnFacebookInviteListener
    ) {
        //回调
        val requestDialog = GameRequestDialog(activity)
        requestDialog.registerCallback(callbackManager, InviteResultCallback(onFacebookInviteListener))
        val content: GameRequestContent = GameRequestContent.Builder()
            .setMessage(URLDecoder.decode(invite)).build()
        requestDialog.show(content)
    }

    /**
     * Facebook登陆回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null Intent is dropped, so the registered callbacks receive nothing for that result.
        if (data != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * @param data :固定格式的JSON，"data" 为数组，每项包含 "id" 和 "app"（含 "id"）
     * @return :以 app 的 id 为键、该项 id 为值的映射
     */
    fun getFacebookData(data: String?): Map<String, String> {
        // Example: {"data":[{"id":"r1","app":{"id":"a9"}}]} yields {"a9":"r1"}. A repeated app id
        // keeps the later request id, and a JSON error returns the entries already parsed.
        val deepLinkMap: MutableMap<String, String> = HashMap()
        try {
            val jsonObject = JSONObject(data)
            val target: JSONArray = jsonObject.getJSONArray("data")
            val size = target.length()
            for (i in 0 until size) {
                val jsonObj: JSONObject = target.getJSONObject(i)
                val id = jsonObj.getString("id")
                val app = jsonObj.getJSONObject("app")
                val appId = app.getString("id")
                deepLinkMap[appId] = id
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return deepLinkMap
    }

    /**
     * 获取用户信息
     *
     * @param onFacebookUserInfoListener
     */
    fun getUserInfo(
        onFacebookUserInfoListener: OnFacebookUserInfoListener
    ) {
        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { jsonObject, _ ->
            if (jsonObject != null) {
                onFacebookUserInfoListener.onSuccess(jsonObject)
            }
        }
        val parameters = Bundle()
        parameters.putString(
            "fields",
            "id,name,first_name,last_name,link,email,gender,locale,timezone,verified,updated_time"
        )
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * 获取当前的AccessToken
     *
     * @return
     */
    fun getCurrentAccessToken(): AccessToken? {
        return AccessToken.getCurrentAccessToken()
    }

    fun openFacebookApp(context: Context, facebookUrl: String) {
        var fbUrl: String = facebookUrl
        // An empty or null URL falls back to the fixed page address below.
        if (StringUtils.isNullOrEmpty(fbUrl)) {
            fbUrl = "https://www.facebook.com/000000000000000/"
        }
        LogUtil.d("fbUrl:$fbUrl")
        try {
            val webIntent = Intent()
            webIntent.action = Intent.ACTION_VIEW
            webIntent.data = Uri.parse(fbUrl)
            // Any failure to start the view, such as no app handling the URI, is caught and only
            // printed.
            context.startActivity(webIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun splitUrl(context: Context, url: String): String {
        var appID: String = url
        try {
            val splitWord = url.split(".com/").toTypedArray()
            Log.d("Split string: ", splitWord[1] + " ")
            if (splitWord.size == 2) {
                appID = splitWord[1]
            }
        } catch (ex: Exception) {
            appID = url
        }
        return appID
    }
}
