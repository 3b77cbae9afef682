/*
 * Checks the settings fetched when a role enters a server. The server's flags are written to
 * SharedPreferences and turned into the ActiveInfoConfig given to the game, and a failed fetch
 * changes neither. sp reads with a default of "-", so an unwritten key can be told apart from any
 * stored value.
 */
package app.activeinfo2

import android.app.Activity
import com.zalbezo.gp.application.BaseApplication
import app.account.bind.enterServer
import app.account.bind.idle
import app.account.bind.sdk
import app.activeinfo.ActiveInfoManager
import com.zalbezo.gp.config.ActiveInfoConfig
import com.zalbezo.gp.listener.OnActiveInfoListener
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServerRule
import testsupport.forget

/** Active settings: getActiveInfo when a role enters a server, stored and handed to the game. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ActiveInfoTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun sp(key: String) = SpUtils.getSpValue(activity, key, "-")

    @Test
    fun theFlagsOfTheReplyAreStoredAndReachTheGame() {
        server.state.settings.putAll(mapOf("fb_flag" to "1", "payment_flag" to "0", "rate_flag" to "1",
            "share" to "0", "invite" to "1", "like" to "0", "show_bbs" to "0"))
        val config = enterServer(activity, server.state.newAccount("alice", "pw1").uid).first!!
        // The share, invite, like and show_bbs flags are copied as they are, with show_bbs stored
        // under the key isShowBBS.
        assertEquals(listOf("0", "1", "0", "0"), listOf(sp("share"), sp("invite"), sp("like"), sp("isShowBBS")))
        assertEquals(listOf(true, false, true, true),
            listOf(config.isFbShow, config.isMorePayShow, config.isFbEffectShow, config.isEvalShow))
    }

    @Test
    fun aFailedRequestLeavesTheListenerAndTheSettingsAlone() {
        forget(ActiveInfoManager.holder)
        server.server.stop()
        var config: ActiveInfoConfig? = null
        sdk(activity).initEyouServiceInfo(activity, "s1", "r1", "1", object : OnActiveInfoListener {
            override fun onSuccess(activeInfoConfig: ActiveInfoConfig) {
                config = activeInfoConfig
            }
        })
        // No callback is expected, so the test waits a fixed time rather than for a condition,
        // then runs pending main-looper work.
        Thread.sleep(300)
        idle()
        assertNull(config)
        // "-" means the share key was never written.
        assertEquals("-", sp("share"))
    }
}
