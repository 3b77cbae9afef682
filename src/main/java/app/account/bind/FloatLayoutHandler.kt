/*
 * Drives the float ball's timed changes on the given Looper, writing all state straight into the
 * FloatLayout. Message 1 is one-shot; message 2 reposts itself until slideOffset reaches STEPS or
 * a touch clears isSnapping, and the slide expects slideOffset to start at 0.
 */
package app.account.bind

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zalbezo.gp.floats.ui.FloatLayout

/**
 * Messages of the float ball, on the main thread: 1 = the heartbeat ran out, so the ball hides half
 * at its edge; 2 = one step of the slide to the edge after a drag (STEPS steps, one frame apart).
 */
class FloatLayoutHandler(private val floatLayout: FloatLayout, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        with(floatLayout) {
            when (msg.what) {
                1 -> {
                    isEdgeHidden = true
                    shouldPlayReleaseAnim = true
                    floatButton.startAnimation(if (isDisplayRight) animHalfRight else animHalfLeft)
                }

                2 -> {
                    // A touch during the slide takes the ball over.
                    if (!isSnapping) {
                        isPopupEnabled = true
                        return
                    }
                    slideOffset++
                    windowManagerParams.x = (dragStartX - slideDistance * slideOffset / STEPS).toInt()
                    try {
                        // Throws if the view is not attached to the window manager; the error is
                        // printed and the slide goes on.
                        windowManager.updateViewLayout(this, windowManagerParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (slideOffset < STEPS) {
                        // 16 ms is about one frame at 60 Hz, so the ten steps take roughly 160 ms.
                        sendEmptyMessageDelayed(2, 16)
                    } else {
                        isSnapping = false
                        isPopupEnabled = true
                        startTimer()
                    }
                }
            }
        }
    }

    private companion object {
        const val STEPS = 10
    }
}
