/*
 * Checks the SDK's logout call, activity-result forwarding and image sharing against an SDK from
 * startLoginSdk with the server rule. sp reads a stored flag as a string with an empty default.
 * Each test calls the SDK on a plain activity and then inspects preferences, Facebook's current
 * token or the intents the activity started.
 */
package com.zalbezo.gp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.login2.startLoginSdk
import com.facebook.AccessToken
import com.zalbezo.gp.utils.ButtonUtil
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import testsupport.setStatic
import java.io.File

/** The game's LoginOut (EyouSDK.setAutoLoginStauts), activity results, and EyouSDK.shareImage. */
@RunWith(RobolectricTestRunner::class)
class SocialSdkTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        sdk = startLoginSdk(activity, server)
    }

    private fun sp(key: String) = SpUtils.getSpValue(activity, key, "")

    @Test
    fun logoutSignsOutOfFacebookAndFlagsTheAccountChange() {
        AccessToken.setCurrentAccessToken(AccessToken("token1"))
        // With true, the Facebook token is cleared and isChangeAccount and auto_default_login are
        // both stored as "1". With false, only auto_default_login goes back to "0".
        sdk.setAutoLoginStauts(activity, true)
        assertNull(AccessToken.getCurrentAccessToken())
        assertEquals(listOf("1", "1"), listOf(sp("isChangeAccount"), sp("auto_default_login")))
        sdk.setAutoLoginStauts(activity, false)
        assertEquals("0", sp("auto_default_login"))
        // Results of activities the game started reach Facebook's callback manager, with or without data.
        sdk.onActivityResult(64206, Activity.RESULT_OK, Intent())
        sdk.onActivityResult(64206, Activity.RESULT_CANCELED, null)
    }

    @Test
    fun shareImageOffersTheSavedPictureThroughTheFileProvider() {
        // Two known bytes let the read through the content URI below prove that the provider
        // served this exact file.
        val picture = File(activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(7, 8)) }
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.shareImage(activity, picture.path)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(send.action, send.type))
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Dropping the last two path segments leaves the scheme and authority, so the URI must
        // come from this app's file provider.
        assertEquals("content://com.dravirel.bfqs.fileprovider", uri.toString().substringBeforeLast('/').substringBeforeLast('/'))
        assertEquals(listOf<Byte>(7, 8), activity.contentResolver.openInputStream(uri)!!.readBytes().toList())

        // The click time is reset again so that the null below is caused by the missing file, not
        // by the first share having been too recent.
        setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
        sdk.shareImage(activity, File(activity.cacheDir, "missing.png").path)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
