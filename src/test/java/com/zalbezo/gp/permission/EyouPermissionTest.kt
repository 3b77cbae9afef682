/*
 * Checks EyouPermission.showPermissionDialog, whose screen asks for four media and notification
 * permissions while the listener records each success or fail in calls. Grants and refusals are
 * simulated through ShadowActivity: it records the request that the screen's button starts, and it
 * delivers the result once the grants are set. Whether a rationale should be shown is switched per
 * permission on the package manager shadow.
 */
package com.zalbezo.gp.permission

import android.app.Activity
import android.provider.Settings
import com.adjust.sdk.Adjust
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.listener.OnPermissionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.clickText
import testsupport.latestDialog
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class EyouPermissionTest {

    /**
     * These are the permissions the screen asks for; granting all four is what makes the listener
     * succeed.
     */
    private val permissions = arrayOf(
        EyouPermission.READ_MEDIA_IMAGES, EyouPermission.READ_MEDIA_VIDEO,
        EyouPermission.READ_MEDIA_AUDIO, EyouPermission.POST_NOTIFICATIONS
    )
    private val calls = mutableListOf<String>()
    private val listener = object : OnPermissionListener {
        override fun onSuccess() { calls += "success" }
        override fun onFail() { calls += "fail" }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The list lives in a static field that outlives each test, so without clearing it the
        // exact-list check would see earlier tests' events.
        Adjust.trackedEvents.clear()
    }

    /** Taps the screen's button and answers the permission request with these grants. */
    private fun answer(vararg granted: String) {
        latestDialog().findViewById<android.view.View>(R.id.next_rl).performClick()
        val sa = shadowOf(activity)
        val request = sa.nextStartedActivityForResult
        // Grants are set before the result arrives because the result handling reads them;
        // permissions not named stay denied.
        sa.grantPermissions(*granted)
        sa.receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun grantOnTheScreenReachesTheListenerAndClosesIt() {
        EyouPermission.init().showPermissionDialog(activity, listener)
        val screen = latestDialog()
        assertTrue(screen.isShowing)

        answer(*permissions)

        assertEquals(listOf("success"), calls)
        assertFalse(screen.isShowing)
        // A granted screen also tracks one Adjust event whose token is the sdk_preview string.
        assertEquals(listOf(activity.getString(R.string.sdk_preview)), Adjust.trackedEvents)
    }

    @Test
    fun alreadyGrantedSucceedsWithoutTheScreen() {
        shadowOf(activity).grantPermissions(*permissions)
        EyouPermission.init().showPermissionDialog(activity, listener)
        assertEquals(listOf("success"), calls)
        // No dialog is shown at all: already granted permissions go straight to onSuccess.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }

    @Test
    fun refusalsFailAndOfferRetryOrSettings() {
        EyouPermission.init().showPermissionDialog(activity, listener)
        val screen = latestDialog()
        // Some granted, the rest may be asked again: fail, then the rationale dialog retries.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(EyouPermission.POST_NOTIFICATIONS, true)
        // Notification is left denied, so the request comes back only partly granted.
        answer(EyouPermission.READ_MEDIA_IMAGES, EyouPermission.READ_MEDIA_VIDEO, EyouPermission.READ_MEDIA_AUDIO)
        assertEquals(listOf("fail"), calls)
        assertTrue(screen.isShowing)
        val rationale = latestDialog()
        val asked = activity.getString(R.string.permission_message_permission_rationale_text)
        // Exactly one showing dialog carries the rationale text, and it is the latest one.
        assertEquals(listOf(rationale), ShadowDialog.getShownDialogs().filter { it.isShowing && asked in texts(it) })

        // Retry, refused for good: fail again, and the denied dialog sends the user to the settings.
        clickText(rationale, activity.getString(R.string.permission_resume_text))
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(EyouPermission.POST_NOTIFICATIONS, false)
        val sa = shadowOf(activity)
        // Retry starts a new request. Its result arrives with no new grants, so notification is
        // still denied and, with no rationale, counts as refused for good.
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("fail", "fail"), calls)
        clickText(latestDialog(), activity.getString(R.string.permission_setting_text))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sa.nextStartedActivity.action)
    }
}
