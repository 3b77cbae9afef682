/*
 * Compiled as class Await, so Java tests can call Await.await(condition) with the 5000 ms default.
 */
@file:JvmName("Await")

package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's tasks until condition holds (requests answer on IO threads and come back
 * to the main thread); fails after timeoutMs.
 */
@JvmOverloads
fun await(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping gives request threads time to post their answers.
        Thread.sleep(5)
    }
}
