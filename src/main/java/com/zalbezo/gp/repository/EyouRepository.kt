/*
 * Backend client. Each public suspend method names a server endpoint and the bean type to decode.
 * All of them go through post, which switches to the IO dispatcher, gets the raw body from send,
 * and decodes it with the shared Moshi. send opens a fresh HttpURLConnection per call, writes the
 * params as a URL-encoded form, and returns the text only for HTTP 200. Nothing here catches
 * errors, so every network, HTTP or JSON failure reaches the caller as an exception.
 */
package com.zalbezo.gp.repository

import com.squareup.moshi.JsonDataException
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.application.BaseApplication
import com.zalbezo.gp.bean.*
import com.zalbezo.gp.network.MoshiHelper
import com.zalbezo.gp.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * SDK 后台接口。每个请求以表单 POST 到 <zalbezo_url><方法名>（IO 线程），
 * 返回的 JSON 按字段名解析成调用方读取的 bean；HTTP 错误或无法解析的返回抛出异常。
 */
class EyouRepository {

    suspend fun eyouLogin(params: HashMap<String, String>): EyouLoginResultData = post("eyouLogin", params)

    suspend fun registerForEyou(params: HashMap<String, String>): EyouRegResultData = post("registerForEyou", params)

    /**
     * The only method that builds its own params: a single access_token field.
     */
    suspend fun getFBIdForBusiness(token: String): FBIdForBusinessResultData =
        post("getFBIdForBusiness", mapOf("access_token" to token))

    suspend fun fbLogin(params: HashMap<String, String>): FbLoginResultData = post("fbLogin", params)

    suspend fun googleLogin(params: HashMap<String, String>): GoogleLoginResultData = post("googleLogin", params)

    suspend fun getLocalCurrency(params: HashMap<String, String>): LocalCurrencyResultData = post("getLocalCurrency", params)

    suspend fun userLoginTrack(params: HashMap<String, String>): CodeData = post("userLoginTrack", params)

    suspend fun uploadFBUserInfo(params: HashMap<String, String>): CodeData = post("uploadFBUserInfo", params)

    suspend fun getCustomerToken(params: HashMap<String, String>): CustomerTokenData = post("getCustomerToken", params)

    suspend fun eyouAccountBind(params: HashMap<String, String>): CodeData = post("eyouAccountBind", params)

    /**
     * Null values are allowed; spliceParam writes a null via toString, so it goes out as the text
     * null.
     */
    suspend fun touristBind(params: HashMap<String, String?>): TouristBindResultData = post("touristBind", params)

    suspend fun checkBindPhone(params: HashMap<String, String>): CheckPhoneResultData = post("checkBindPhone", params)

    suspend fun getPhoneCode(params: HashMap<String, String>): PhoneCodeResultData = post("getPhoneCode", params)

    suspend fun bindPhone(params: HashMap<String, String>): BindPhoneCodeResultData = post("bindPhone", params)

    suspend fun updatePwdByPhone(params: HashMap<String, String?>): BindPhoneCodeResultData = post("updatePwdByPhone", params)

    suspend fun getFloatFBLink(params: HashMap<String, String>): FloatFBLinkResultData = post("getFloatFBLink", params)

    suspend fun forgetPwd(params: HashMap<String, String>): ForgetPwdResultData = post("forgetPwd", params)

    suspend fun deleteAccount(params: HashMap<String, String>): CodeData = post("deleteAccount", params)

    /**
     * Sends an empty form body, so the request carries no parameters.
     */
    suspend fun getCountryList(): CountryListResultData = post("getCountryList", emptyMap())

    suspend fun getActiveInfo(params: HashMap<String, String>): ActiveInfoResultData = post("getActiveInfo", params)

    suspend fun upGrade(params: HashMap<String, String>): UpGradeResultData = post("upGrade", params)

    suspend fun installInfoTrack(params: HashMap<String, String>): CodeData = post("installInfoTrack", params)

    suspend fun getFBShare(params: HashMap<String, String>): FBShareResultData = post("getFBShare", params)

    suspend fun getFBLikeList(params: HashMap<String, String>): FBLikeListResultData = post("getFBLikeList", params)

    suspend fun getFBInviteList(params: HashMap<String, String>): FBInviteListResultData = post("getFBInviteList", params)

    suspend fun getPayBackList(params: HashMap<String, String>): PayBackListResultData = post("getPayBackList", params)

    suspend fun getPayBackCallBack(params: HashMap<String, String>): CodeData = post("getPayBackCallBack", params)

    /**
     * Any values are written through toString, so a number such as 100 is sent as the text 100.
     */
    suspend fun getGoogleOrder(params: HashMap<String, Any>): GoogleOrderResultData = post("getGoogleOrder", params)

    suspend fun getGoogleCallBack(params: HashMap<String, Any>): CodeData = post("getGoogleCallBack", params)

    suspend fun getGooglePreOrderReward(params: HashMap<String, Any>): CodeData = post("getGooglePreOrderReward", params)

    suspend fun getFreePurchaseInfo(params: HashMap<String, String>): FreePurchaseInfoResultData = post("getFreePurchaseInfo", params)

    suspend fun getFreePurchaseAction(params: HashMap<String, String>): CodeData = post("getFreePurchaseAction", params)

    /**
     * Being inline and reified makes T::class.java known at each call site. fromJson returns null
     * for a JSON null body, and that is turned into JsonDataException rather than a null result.
     */
    private suspend inline fun <reified T : Any> post(method: String, params: Map<String, Any?>): T =
        withContext(Dispatchers.IO) {
            MoshiHelper.getMoshi().adapter(T::class.java).fromJson(send(method, params))
                ?: throw JsonDataException("$method: empty reply")
        }

    private fun send(method: String, params: Map<String, Any?>): String {
        // The method name is appended directly, so the base must end with a slash: a base ending
        // in api/ plus eyouLogin gives api/eyouLogin.
        val connection = URL(baseUrl() + method).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // In milliseconds: a stalled connect or a stalled read each fail with a timeout
            // exception after 15 s.
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Writing the body sends the request, and use closes the stream. toByteArray defaults
            // to UTF-8, matching the URLEncoder charset.
            connection.outputStream.use { it.write(StringUtils.spliceParam(params).toByteArray()) }
            // Any status other than 200, including other 2xx codes, is treated as failure, and the
            // error body is never read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("$method: HTTP ${connection.responseCode}")
            }
            // Reads the whole reply into memory as one string before decoding.
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs after success and after every exception, releasing the connection.
            connection.disconnect()
        }
    }

    /**
     * 后台地址取自应用的 R.string.zalbezo_url（以 / 结尾）。
     */
    private fun baseUrl(): String = BaseApplication.context.getString(R.string.zalbezo_url)

    private companion object {
        const val TIMEOUT = 15000
    }
}
