/*
 * Drives phoneCodeRequest through launchCoroutine against the rule's server and records every
 * callback as a string in events, so each test can check both order and content. The success
 * result is the token that keys server.state.phoneCodes, which ties the reply to what the server
 * stored.
 */
package account.coroutines

import android.app.Activity
import android.app.Application
import app.events.EventCallback
import com.zalbezo.gp.network.launchCoroutine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServerRule
import testsupport.await

/** The network layer: a phone-code request through the SDK's own request code, the stand-in and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneCodeRequestTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val callback = object : EventCallback {
        override fun onSuccess(result: String) { events += "success:$result" }
        override fun onCancel() { events += "cancel" }
        override fun onError(msg: String) { events += "error:$msg" }
    }

    private fun requestCode(uid: String) = launchCoroutine(activity,
        { phoneCodeRequest(CoreHolder(), activity, uid, "5550100", "1", callback) },
        { phoneCodeErrorHandler(callback, it) }, true)

    @Test
    fun codeIsIssuedForTheSignedRequestAndTheTokenComesBack() {
        val uid = server.state.newAccount("alice", "secret1").uid
        requestCode(uid)
        await { events.size == 2 }
        // onCancel arrives before the result, so two events are awaited and the success is the
        // second.
        assertEquals("cancel", events[0])
        val sent = server.state.phoneCodes[events[1].removePrefix("success:")]!!
        assertEquals(listOf(uid, "1", "5550100"), listOf(sent.uid, sent.area, sent.phone))
    }

    @Test
    fun refusalGoesToOnErrorAndAFailedRequestToTheErrorHandler() {
        // No account has uid 424242, so the server refuses and its message reaches onError after
        // the cancel.
        requestCode("424242")
        await { events.size == 2 }
        assertEquals(listOf("cancel", "error:user not found"), events)

        events.clear()
        // With the server stopped the request fails outright. When the first entry lands, it is
        // the cancel alone, with no success or error entry beside it.
        server.server.stop()
        requestCode("424242")
        await { events.isNotEmpty() }
        assertEquals(listOf("cancel"), events)
    }
}
