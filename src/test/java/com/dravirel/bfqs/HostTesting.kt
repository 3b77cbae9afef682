/*
 * Gives each test a known starting point and drives the first screens the way Android would.
 * freshHost signs the app, sets a fixed device id and clears the SDK's static singleton, the click
 * time, the listed holders and the recorded calls, so it has to run before a test creates any SDK
 * object. startGame then builds and resumes the game activity, whose onCreate starts the SDK.
 * answerPermissions completes the request that the launcher opened from its permission screen.
 */
@file:JvmName("HostTesting")

package com.dravirel.bfqs

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import app.activeinfo.ActiveInfoManager
import app.billing.GooglePayManager
import app.floatwindow.FloatWindowController
import app.singleton.LoginPresenter
import app.singleton3.UpgradeManager
import app.tracking.AdjustTracker
import com.android.billingclient.api.BillingStandIn
import com.facebook.FacebookStandIn
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.unity3d.player.UnityPlayer
import com.zalbezo.gp.EyouSDK
import com.zalbezo.gp.af.LaunchMonitor
import com.zalbezo.gp.floats.ui.FloatLayout
import com.zalbezo.gp.splash.ui.SplashView
import com.zalbezo.gp.utils.ButtonUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.signApp
import testsupport.forget
import testsupport.setStatic

/** The device as an installed game sees it, and an SDK that no earlier test has started. */
fun freshHost() {
    val app = RuntimeEnvironment.getApplication()
    signApp()
    // A fixed ANDROID_ID means any id read from it is the same in every run.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1d2f3e4b6c7d80")
    // Clearing the static instance means no EyouSDK from an earlier test is left in place for this
    // one.
    setStatic(EyouSDK::class.java, "instance", null)
    // With the last click time at 0, the test's first tap is never close enough to an earlier one
    // to be treated as a repeat.
    setStatic(ButtonUtil::class.java, "lastClickTime", 0L)
    // Each listed holder is passed to forget, and the recording objects below are reset, so no
    // singleton or recorded call from an earlier test carries over.
    listOf(GooglePayManager, UpgradeManager, SplashView, FloatWindowController, FloatLayout, LoginPresenter,
        LaunchMonitor, AdjustTracker, ActiveInfoManager.holder).forEach { forget(it) }
    BillingStandIn.reset()
    FacebookStandIn.reset()
    GoogleSignIn.reset()
    // Clearing the engine's message log means any printed or asserted messages come from this test
    // only.
    UnityPlayer.sentMessages.clear()
}

/** The game activity, created and resumed as Android does it; its onCreate starts the SDK. */
fun startGame(): ActivityController<UnityPlayerActivity> =
    Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }

/** Answers the permission request that the activity has just made. */
fun answerPermissions(activity: Activity, vararg granted: String) {
    val sa = shadowOf(activity)
    // The pending request is read before the grant because receiveResult has to be given the very
    // intent that the activity started for result.
    val request = sa.nextStartedActivityForResult
    sa.grantPermissions(*granted)
    // The reply carries RESULT_OK and no data, so the outcome depends only on which permissions
    // were granted just before.
    sa.receiveResult(request.intent, Activity.RESULT_OK, null)
}
