/*
 * Hands the server over between Robolectric sandboxes through a system property, which every class
 * loader sees, unlike the companion object, which each loader creates anew.
 */
package testsupport

import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.network.cancelScope
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import server.EyouServer
import java.net.URI

/**
 * Runs the backend stand-in (stubs/server) on the port of R.string.zalbezo_url: started by the first
 * test that uses the rule and kept for the JVM; each test starts from a fresh server state, and the
 * SDK's requests still running are cancelled after it.
 * Kotlin: `@get:Rule val server = ServerRule()`; Java: `@Rule public ServerRule server = new ServerRule();`
 */
class ServerRule : ExternalResource() {

    val server: EyouServer get() = shared

    /** The server's state of this test: accounts, codes, orders, settings, ... */
    val state: EyouServer.State get() = shared.state

    override fun before() {
        if (!shared.isRunning) {
            // A server left by another Robolectric sandbox (another class loader) holds the port.
            (System.getProperties()[KEY] as? AutoCloseable)?.close()
            shared.start(URI(RuntimeEnvironment.getApplication().getString(R.string.zalbezo_url)).port)
            // Leaves a closer for this server where the next sandbox will look.
            System.getProperties()[KEY] = AutoCloseable { shared.stop() }
        }
        shared.reset()
    }

    override fun after() {
        // Without this cancel, a request left over from this test could reach the reset server
        // during the next one.
        cancelScope()
    }

    companion object {
        private const val KEY = "testsupport.server"

        @JvmStatic
        val shared = EyouServer()
    }
}
