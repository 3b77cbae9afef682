/*
 * Exercises the EyouSDK calls a game makes outside login and pay, on a plain Activity. setUp
 * clears state with freshHost, starts the SDK with sdkInitialize on that activity, and empties the
 * Adjust and AppsFlyer event logs, so each test sees only the events it causes. The tests cover
 * event tracking and its per-game exclusion, device ids, the stored currency and continent values,
 * and the exit prompt that Back opens on the permission screen.
 */
package com.zalbezo.gp

import android.app.Activity
import android.view.KeyEvent
import app.tracking.SharedRegistry
import com.adjust.sdk.Adjust
import com.appsflyer.AppsFlyerLib
import com.dravirel.bfqs.freshHost
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener
import com.zalbezo.gp.permission.EyouPermission
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule
import testsupport.latestDialog

/** EyouSDK's remaining calls for the game: tracking, device ids, the stored currency, and Back on the SDK's screens. */
@RunWith(RobolectricTestRunner::class)
class EyouSdkHostTest {

    @get:Rule val server = ServerRule()

    /**
     * Created together with the test instance, which is before setUp, so the activity already
     * exists when freshHost runs.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var sdk: EyouSDK

    @Before
    fun setUp() {
        freshHost()
        sdk = EyouSDK.sdkInitialize(activity)!!
        // Clearing after initialisation means the lists hold only what the test's own calls
        // record.
        Adjust.trackedEvents.clear()
        AppsFlyerLib.events.clear()
    }

    @Test
    fun trackSendsTheEventAndItsAdjustTokenUnlessTheGameIsExcluded() {
        sdk.track(activity, "s1", "r1", "u1", "10", "sdk_preview")
        sdk.track(activity, "s1", "r1", "u1", "10", "no_such_event")
        sdk.adjustTrack(activity, "sdk_preview")
        // Storing this game's own id under a GAME_ID_ key marks it as excluded, so this track
        // reaches AppsFlyer but not Adjust. The finally block removes the key so no other test is
        // affected.
        SharedRegistry.registry["GAME_ID_TEST"] = activity.getString(R.string.zalbezo_id)
        try {
            sdk.track(activity, "s1", "r1", "u1", "10", "sdk_preview")
        } finally {
            SharedRegistry.registry.remove("GAME_ID_TEST")
        }
        // Traced: AppsFlyer got all three track calls. Adjust got one token from the first track
        // and one from adjustTrack, and none from the unknown name or the excluded track.
        assertEquals(listOf("sdk_preview", "no_such_event", "sdk_preview"), AppsFlyerLib.events.map { it.name })
        // The fifth argument, "10", is sent to AppsFlyer as af_level.
        assertEquals("10", AppsFlyerLib.events[0].values["af_level"])
        val token = activity.getString(R.string.sdk_preview)
        assertEquals(listOf(token, token), Adjust.trackedEvents)
    }

    @Test
    fun deviceIdsAndTheStoredCurrency() {
        assertTrue(sdk.getGoogleAdvertId(activity).isNotEmpty())
        assertEquals(sdk.getSettingId(activity), sdk.getSettingId(activity))
        // With nothing stored the defaults are: not TWD, currency "0", continent "1".
        assertEquals(listOf(false, "0", "1"), listOf(sdk.isTWDCurrency(activity), sdk.isCurrency(activity), sdk.ContinentId(activity)))
        SpUtils.putSpValue(activity, "localCurrency", "1")
        SpUtils.putSpValue(activity, "continentId", "3")
        // After localCurrency 1 and continentId 3 are stored, the same calls return true, "1" and
        // "3", so each call reads the stored preference.
        assertEquals(listOf(true, "1", "3"), listOf(sdk.isTWDCurrency(activity), sdk.isCurrency(activity), sdk.ContinentId(activity)))
        assertEquals("es-MX", sdk.getLang())
    }

    @Test
    fun backOnThePermissionScreenAsksToExit() {
        EyouPermission.init().showPermissionDialog(activity, object : OnPermissionListener {
            override fun onSuccess() {}
            override fun onFail() {}
        })
        val screen = latestDialog()
        // Back on the permission screen opens an exit prompt on top of it instead of closing the
        // screen.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val exit = latestDialog()
        assertTrue(exit.isShowing && screen.isShowing)
        // tv_pos dismisses only the prompt and leaves the activity running, while tv_neg, after a
        // second Back, finishes the activity.
        exit.findViewById<android.view.View>(R.id.tv_pos).performClick()
        assertFalse(exit.isShowing)
        assertFalse(activity.isFinishing)
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        exit.findViewById<android.view.View>(R.id.tv_neg).performClick()
        assertTrue(activity.isFinishing)
    }
}
