/*
 * Checks the start-up path against the server rule. Every test begins from freshHost. One test
 * reads what the application's onCreate set on Adjust. One walks the launcher's permission screen
 * through to the game activity. One creates the game activity step by step, so the splash, the
 * forced upgrade dialog, billing, the install report, the stored flags and the float ball can be
 * checked in the order they occur.
 */
package com.dravirel.bfqs

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.billing.GooglePayManager
import app.floatwindow.FloatWindowController
import app.tracking.SharedRegistry
import com.adjust.sdk.Adjust
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.permission.EyouPermission
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import testsupport.await
import testsupport.clickText
import testsupport.texts

/** The program's start: the application, the launcher's permission screen and the game activity's SDK init. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @get:Rule val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Adjust's recorded config is not among the things freshHost clears, so the first test can
     * still read what application start-up configured.
     */
    @Before
    fun setUp() = freshHost()

    @Test
    fun applicationStartsAdjustUnlessTheGameIsExcluded() {
        // EGameApplication.onCreate has run for this test's application.
        assertEquals(app.getString(R.string.adjust_token), Adjust.config.appToken)
        assertNotNull(Adjust.config.attributionListener)
        assertTrue("google_dma:eea=1" in Adjust.thirdPartySharing)
        assertEquals(app.getString(R.string.adjust_sdk_init), Adjust.trackedEvents.last())
        // The same registry is what EyouSdkHostTest writes a GAME_ID_ key into to mark a game as
        // excluded from Adjust tracking.
        assertEquals("1089700", SharedRegistry.registry["GAME_ID_1089700"])
        // A plain Activity is enough here: the check is that Adjust.resumed follows any activity
        // reaching onResume, not only the game activity.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(Adjust.resumed)
    }

    @Test
    fun launcherAsksForThePermissionsThenStartsTheGame() {
        val launcher = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        val screen = ShadowDialog.getLatestDialog()
        // Clicking next_rl starts the activity-for-result that answerPermissions then answers.
        screen.findViewById<android.view.View>(R.id.next_rl).performClick()
        answerPermissions(launcher, EyouPermission.READ_MEDIA_IMAGES, EyouPermission.READ_MEDIA_VIDEO,
            EyouPermission.READ_MEDIA_AUDIO, EyouPermission.POST_NOTIFICATIONS)
        assertEquals(UnityPlayerActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        // Once the permissions are granted, the launcher finishes and its screen is dismissed, so
        // only the game activity remains.
        assertTrue(launcher.isFinishing)
        assertFalse(screen.isShowing)
    }

    @Test
    fun gameActivityInitialisesTheSdk() {
        // A server-side latestVersion of 2.0 with isUpdate set to 1 is what produces the forced
        // upgrade dialog checked below.
        server.state.settings["latestVersion"] = "2.0"
        server.state.settings["isUpdate"] = "1"
        // These flags are stored before create so the SDK finds them at start-up; isChangeAccount
        // is expected back as 0 afterwards.
        SpUtils.putSpValue(app, "isShowFloat", "1")
        SpUtils.putSpValue(app, "isChangeAccount", "1")
        // Only create runs at first, so the splash dialog can be seen before start and resume hide
        // it.
        val controller = Robolectric.buildActivity(UnityPlayerActivity::class.java).create()
        val game = controller.get()
        val splash = ShadowDialog.getLatestDialog()
        assertNotNull(splash.findViewById(R.id.vv_splash))
        controller.start().resume()
        assertFalse(splash.isShowing)

        // A newer version: the forced upgrade dialog has no cancel and its button opens the store.
        await { ShadowDialog.getLatestDialog()?.let { it.isShowing && app.getString(R.string.upgrade_tip) in texts(it) } == true }
        val upgrade = ShadowDialog.getLatestDialog()
        assertFalse(app.getString(R.string.upgrade_cancel) in texts(upgrade))
        clickText(upgrade, app.getString(R.string.upgrade_ok))
        val store = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Ending with details?id= followed by the package name means the store link targets this
        // app's own listing.
        assertTrue(store.dataString!!.endsWith("details?id=${game.packageName}"))

        // Billing setup and the install report finish off the test thread, so await polls until
        // the client is ready and the server has logged an install.
        await { GooglePayManager.getInstance(game).billingClient.isReady && server.state.installs.isNotEmpty() }
        await { SpUtils.getSpValue(game, "adjust_id", "").isNotEmpty() }
        // Traced after start-up: isChangeAccount is reset from 1 to 0, eyou_is_bound becomes 1,
        // and istour and isFloatRemove read 0.
        assertEquals(listOf("0", "0", "1", "0"), listOf("isChangeAccount", "istour", "eyou_is_bound", "isFloatRemove")
            .map { SpUtils.getSpValue(game, it, "") })
        assertTrue(AppsFlyerLib.started)
        // The ball is shown because isShowFloat was stored as 1 before create.
        assertTrue(FloatWindowController.getInstance(game).shown)
    }
}
