/*
 * Shared helpers for the login tests and for the other tests that import them. startLoginSdk
 * resets the Facebook and Google sign-in state, turns the float ball off in the server settings,
 * signs the app, fixes ANDROID_ID and clears the EyouSDK singleton before initialising it, so each
 * test starts from scratch. GameLogin records outcomes in order. dialogWith and spinnerShowing
 * search Robolectric's list of shown dialogs, and type and click act on views by id.
 */
@file:JvmName("LoginTesting")

package app.login2

import android.app.Activity
import android.app.Dialog
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.facebook.FacebookStandIn
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.utils.lastClickTime
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.signApp
import testsupport.ServerRule
import testsupport.setStatic

/** Starts the SDK on activity as the game does (no float ball), without the sign-in state of earlier tests. */
fun startLoginSdk(activity: Activity, server: ServerRule): EyouSDK {
    FacebookStandIn.reset()
    GoogleSignIn.reset()
    server.state.settings["isShowFloat"] = "0"
    signApp()
    // A fixed ANDROID_ID gives device logins a known id to prefill.
    Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5a1d2f3e4b6c7d80")
    // Clearing the static instance makes sdkInitialize build a new SDK instead of keeping the one
    // an earlier test made.
    setStatic(EyouSDK::class.java, "instance", null)
    return EyouSDK.sdkInitialize(activity)!!
}

/** The game's login listener: what it was told, in order. */
class GameLogin : OnLoginListener {
    /**
     * Entries are "ok:" plus the uid or "failed:" plus the error text, appended in the order the
     * SDK calls the listener.
     */
    val told = mutableListOf<String>()
    override fun onLoginSuccessful(uid: String) { told += "ok:$uid" }
    override fun onLoginFailed(error: String) { told += "failed:$error" }
}

/** The dialog opened last that holds a view with this id. */
fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(id) != null }

/**
 * setText replaces the whole field, including a prefilled device id.
 */
fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Clicks the view with this id, however soon after its last click. */
fun Dialog.click(id: Int) = findViewById<View>(id).run { lastClickTime = 0; performClick() }

/** A request's loading view is showing. */
fun spinnerShowing() = ShadowDialog.getShownDialogs().any { d -> d.isShowing && d.findViewById<View>(android.R.id.content).let { (it as? android.view.ViewGroup)?.getChildAt(0) is ProgressBar } }
