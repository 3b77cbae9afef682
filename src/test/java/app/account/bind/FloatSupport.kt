/*
 * Shared test helpers that bring the SDK to the point where a role has entered a server with the
 * float ball shown, then open the ball's popup and click through it. enterServer first resets the
 * cached FloatLayout, controller and active-info holder, so each call builds them again from the
 * settings it stores.
 */
@file:JvmName("FloatSupport")

package app.account.bind

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.activeinfo.ActiveInfoManager
import app.floatwindow.FloatWindowController
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.config.ActiveInfoConfig
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.listener.OnActiveInfoListener
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.lastClickTime
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.signApp
import testsupport.await
import testsupport.forget
import java.time.Duration

/** Lets the fake clock run on (delayed tasks). */
fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Clicks the view of this id, past its 800 ms click guard (on the real clock). */
fun click(root: View, id: Int) {
    // Runs pending main-looper work first, so the view that the previous step opened exists.
    idle()
    root.findViewById<View>(id).apply { lastClickTime = 0 }.performClick()
}

fun touch(view: View, action: Int, x: Float, y: Float) =
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

/** The SDK as the game starts it; the app is signed (FacebookManager.hashKey reads the signatures). */
fun sdk(activity: Activity): EyouSDK {
    signApp()
    return EyouSDK.sdkInitialize(activity)!!
}

/**
 * A role of [uid] enters server s1 as role r1 (SubmitExtendData 103: EyouSDK.initEyouServiceInfo) with
 * the float ball switched on and the login's settings [sp]; waits for the activity settings and
 * returns them and the ball.
 */
fun enterServer(activity: Activity, uid: String, sp: Map<String, Any> = emptyMap()): Pair<ActiveInfoConfig?, FloatLayout> {
    forget(FloatLayout)
    forget(FloatWindowController)
    forget(ActiveInfoManager.holder)
    val sdk = sdk(activity)
    (mapOf("isShowFloat" to "1", "userId" to uid) + sp).forEach { (k, v) -> SpUtils.putSpValue(activity, k, v) }
    var config: ActiveInfoConfig? = null
    sdk.initEyouServiceInfo(activity, "s1", "r1", uid, object : OnActiveInfoListener {
        override fun onSuccess(activeInfoConfig: ActiveInfoConfig) {
            config = activeInfoConfig
        }
    })
    // Waits until the listener has fired, then lets main-looper work run so the ball exists before
    // getInstance reads it.
    await { config != null }
    idle()
    return config to FloatLayout.getInstance(activity)
}

/** Taps the ball and returns the popup it opened. */
fun openPopup(ball: FloatLayout): View {
    // A down and an up at one point, with no move between them, make a tap.
    touch(ball, MotionEvent.ACTION_DOWN, 10f, 10f)
    touch(ball, MotionEvent.ACTION_UP, 10f, 10f)
    // The popup is read from the application shadow's latest PopupWindow, so it must be the last
    // one shown.
    return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
}
