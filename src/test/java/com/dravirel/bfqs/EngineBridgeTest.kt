/*
 * Sends the engine's JSON messages into UnityPlayerActivity through GameCallInto and the Call*Func
 * queries, and checks where each one lands: the login dialog, the SDK's pages and activities,
 * permission answers, device modules and the server's orders. setUp prepares the host with
 * freshHost and starts the game activity. send wraps a function name in an SDKPlatform message.
 * Answers to the engine are read from UnityPlayer.sentMessages as "module.func:payload" strings.
 * logIn runs the sequence most tests need: account login through the dialog, then SubmitExtendData
 * type 103 for server s1.
 */
package com.dravirel.bfqs

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.Environment
import android.telephony.TelephonyManager
import app.login2.click
import app.login2.dialogWith
import app.login2.type
import com.unity3d.player.UnityPlayer
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.googlepay.ui.MorePayActivity
import com.zalbezo.gp.im.ui.IMActivity
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import Common.EngineCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import testsupport.await
import testsupport.setStatic
import java.io.File

/** The engine's messages to the game activity (GameCallInto, Call*Func), each to where the code sends it. */
@RunWith(RobolectricTestRunner::class)
class EngineBridgeTest {

    @get:Rule val server = ServerRule()

    private lateinit var game: UnityPlayerActivity

    @Before
    fun setUp() {
        freshHost()
        game = startGame().get()
    }

    private fun send(func: String, extra: String = "") {
        // Zeroing the click timer keeps consecutive sends from counting as repeated clicks.
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        // extra must start with a comma, because it is spliced into the JSON right after func.
        game.GameCallInto("""{"module":"SDKPlatform","func":"$func"$extra}""")
    }

    private fun call(module: String, func: String) = """{"module":"$module","func":"$func"}"""

    /** LoginRequest, then the role enters server s1 (SubmitExtendData 103): returns the uid. */
    private fun logIn(): String {
        val uid = server.state.newAccount("ann", "pw1").uid
        send("LoginRequest")
        dialogWith(R.id.tv_login).apply {
            type(R.id.et_username, "ann")
            type(R.id.et_pwd, "pw1")
            click(R.id.tv_login)
        }
        // The first message to the engine is the login answer; the server entry is sent only after
        // it.
        await { UnityPlayer.sentMessages.isNotEmpty() }
        send("SubmitExtendData", ""","type":"103","role_id":"r1","real_server":"s1","server_name":"S1","role_name":"Hero"""")
        // SupportOtherPay returning 1 marks the point where the role's server entry has been
        // handled.
        await { game.CallIntFunc(call("SDKPlatform", "SupportOtherPay")) == 1 }
        return uid
    }

    @Test
    fun loginAndServerEntryReachTheEngineAndTheSdk() {
        val uid = logIn()
        assertEquals(listOf("SDKPlatform.LoginRequest:{\"uid\":\"$uid\"}"), UnityPlayer.sentMessages)
        // The crash report user is "server name,role name" from the first entry; a second 103 with
        // another role and server name leaves it unchanged.
        assertEquals("S1,Hero", EngineCallback.crashReportUser)
        send("SubmitExtendData", ""","type":"103","role_id":"r2","real_server":"s1","server_name":"S2","role_name":"Other"""")
        assertEquals("S1,Hero", EngineCallback.crashReportUser)
        assertEquals(1, game.CallIntFunc(call("SDKPlatform", "IsShowFB")))
        assertEquals(listOf(0, 0), listOf("IsTWArea", "GetFacebookActionCount").map { game.CallIntFunc(call("SDKPlatform", it)) })
        assertFalse(game.CallBoolFunc(call("SDKPlatform", "Any")))

        // LoginOut stores isChangeAccount as "1" and turns the default auto-login off ("0").
        send("LoginOut")
        assertEquals(listOf("1", "0"), listOf("isChangeAccount", "auto_default_login").map { SpUtils.getSpValue(game, it, "") })
    }

    @Test
    fun eachSdkRequestOpensItsPage() {
        val uid = logIn()
        send("FacebookAction")
        assertTrue(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.like_rl) != null)

        send("OtherPayRequest")
        val pay = shadowOf(game).nextStartedActivity
        assertEquals(MorePayActivity::class.java.name, pay.component!!.className)
        // The other-pay intent carries the server and role from the entry, the uid, and
        // SyConfig.channel as cText.
        assertEquals(listOf("s1", "r1", uid, SyConfig.channel), listOf("serverId", "roleId", "sdkUid", "cText").map { pay.getStringExtra(it) })

        send("OpenGooglePay")
        assertTrue(shadowOf(game).nextStartedActivity.dataString!!.endsWith("details?id=${game.packageName}"))

        send("CallEyouGM")
        // peek leaves the intent queued, so the read below can still take it once the chat
        // activity has started.
        await { shadowOf(game).peekNextStartedActivity()?.component?.className == IMActivity::class.java.name }
        assertEquals(uid, shadowOf(game).nextStartedActivity.getStringExtra("sdkUid"))

        // 199 is paid as 19.9, whose store product is in SyConfig; the order carries the game's order number.
        send("PayRequest", ""","product_name":"Gems","real_server":"s1","role_id":"r1","order_num":"A1","pay_money":199,"appstore_product_id":""""")
        // The order reaches the server after a request, so the test waits for it before reading
        // it.
        await { server.state.orders.isNotEmpty() }
        val order = server.state.orders.values.single()
        assertEquals(listOf(uid, "bnto.0bvt.eoath.199", "19.9"), listOf(order.userId, order.sku, order.amount))
    }

    @Test
    fun permissionRequestsAnswerTheEngine() {
        // The first request is granted RECORD_AUDIO and answers 1. The second finds it already
        // granted and answers 1. The third comes after a denial, is answered with nothing granted,
        // and answers 0.
        send("RequestAudioPermission")
        answerPermissions(game, Manifest.permission.RECORD_AUDIO)
        send("RequestAudioPermission")
        shadowOf(game).denyPermissions(Manifest.permission.RECORD_AUDIO)
        send("RequestAudioPermission")
        answerPermissions(game)
        assertEquals(listOf("1", "1", "0").map { "SDKPlatform.RequestAudioPermission:$it" }, UnityPlayer.sentMessages)
    }

    @Test
    fun deviceModulesAndQueries() {
        // PhonePhoto hands every field to PhotoView as a string extra, the sizes included.
        game.GameCallInto("""{"module":"PhonePhoto","func":"Camera","imagePath":"/p","imageName":"a.png","imageWidth":"64","imageHeight":"32"}""")
        val photo = shadowOf(game).nextStartedActivity
        assertEquals(PhotoView::class.java.name, photo.component!!.className)
        assertEquals(listOf("Camera", "/p", "a.png", "64", "32"),
            listOf("type", "imagePath", "imageName", "imageWidth", "imageHeight").map { photo.getStringExtra(it) })

        // Sends a sticky battery broadcast; with scale 100 the level is already a percentage.
        fun battery(level: Int, status: Int) = game.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status))
        // This state is sent before Init, and Init registering for the sticky broadcast reports it
        // at once. The later state arrives once the looper is idled.
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING)
        val before = UnityPlayer.sentMessages.size
        game.GameCallInto(call("BatteryModule", "Init"))
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING)
        shadowOf(Looper.getMainLooper()).idle()
        // Each message's payload is a JSON object holding level and a charging flag.
        assertEquals(listOf("50,\"charging\":true", "40,\"charging\":false").map { "BatteryModule.BatteryState:{\"level\":$it}" },
            UnityPlayer.sentMessages.drop(before))

        game.GameCallInto("""{"module":"SystemBright","func":"SetBright","bright":128}""")
        assertEquals(128, game.CallIntFunc(call("SystemBright", "GetBright")))
        assertEquals(0, game.CallIntFunc(call("SystemData", "GetSafeTop")))

        // OBBPath returns the path of the main obb file under external storage once that file
        // exists, so the file is created first.
        val obb = File(Environment.getExternalStorageDirectory(), "Android/obb/${game.packageName}/main.0.${game.packageName}.obb")
        obb.parentFile!!.mkdirs()
        obb.writeText("obb")
        assertEquals(obb.path, game.CallStringFunc(call("SDKPlatform", "OBBPath")))
        // GetIMEI returns the TelephonyManager device id set here.
        shadowOf(game.getSystemService(TelephonyManager::class.java)).setDeviceId("356938035643809")
        assertEquals("356938035643809", game.CallStringFunc(call("SDKSystem", "GetIMEI")))
    }

    @Test
    fun malformedMessagesEndQuietly() {
        // Bad JSON, a message without a module and a PayRequest without most of its fields must
        // reach neither the engine nor the server.
        game.GameCallInto("{not json")
        game.GameCallInto("""{"func":"LoginRequest"}""")
        send("PayRequest", ""","product_name":"Gems"""")
        // Queries that cannot be parsed answer 0, an empty string and false.
        assertEquals(0, game.CallIntFunc("oops"))
        assertEquals("", game.CallStringFunc("""{"module":"SDKSystem"}"""))
        assertFalse(game.CallBoolFunc("{}"))
        assertTrue(UnityPlayer.sentMessages.isEmpty())
        assertTrue(server.state.orders.isEmpty())
    }
}
