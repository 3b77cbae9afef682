/*
 * Runs the launch path once and prints what a player would see instead of asserting anything. It
 * confirms the launcher's dialog and answers its permission request. It then builds the game
 * activity from the intent the launcher started, and finally pushes the engine's LoginRequest
 * through GameCallInto. After each step, showing drains the main looper and prints the open
 * dialogs' texts and the messages sent to the engine.
 */
package com.dravirel.bfqs

import android.os.Looper
import android.view.View
import com.unity3d.player.UnityPlayer
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.permission.EyouPermission
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.signApp
import testsupport.ServerRule
import testsupport.texts

/**
 * The README's start command: runs the program under Robolectric (the host) with the server stand-in,
 * from the launcher, and does the engine's part: it sends LoginRequest. Prints what shows and what the
 * engine was sent. `mvn -q -B test -Dtest=Launch`
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @get:Rule val server = ServerRule()

    private fun showing(step: String) {
        // Idling first runs the work the step posted, so the printout reflects the dialogs and
        // messages that the step produced.
        shadowOf(Looper.getMainLooper()).idle()
        println("== $step")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("dialog: " + texts(it).filter { t -> t.isNotBlank() }) }
        println("engine was sent: " + UnityPlayer.sentMessages)
    }

    @Test
    fun start() {
        signApp()

        val launcher = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        showing("launcher")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_rl).performClick()
        answerPermissions(launcher, EyouPermission.READ_MEDIA_IMAGES, EyouPermission.READ_MEDIA_VIDEO,
            EyouPermission.READ_MEDIA_AUDIO, EyouPermission.POST_NOTIFICATIONS)

        // Building from nextStartedActivity gives the game activity the launcher's own intent,
        // extras included.
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // Pauses the test thread so that work the SDK runs off the main thread has time to
        // progress before showing idles the looper.
        Thread.sleep(1000)
        showing("game started, SDK initialised")
        game.GameCallInto("""{"module":"SDKPlatform","func":"LoginRequest"}""")
        showing("engine sent LoginRequest")
    }
}
