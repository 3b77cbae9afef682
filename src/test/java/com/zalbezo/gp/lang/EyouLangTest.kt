/*
 * Drives the language picker that EyouLang.showLangDialog opens, EyouSDK.switchLang and the locale
 * of UnityPlayerActivity, and reads each outcome from the "lang" preference, from a counter the
 * listener bumps and from the dialogs Robolectric records. Each test starts with a new activity
 * and fresh preferences, so the picker opens unless a test stores a language first. A picked
 * language is stored at once or only after a confirm dialog. Cancelling and restarting both end
 * with the process killed, which ShadowProcess only records.
 */
package com.zalbezo.gp.lang

import android.app.Activity
import android.content.Intent
import android.os.LocaleList
import android.os.Process
import android.view.KeyEvent
import android.widget.TextView
import app.login2.startLoginSdk
import com.dravirel.bfqs.AuthorizationActivity
import com.dravirel.bfqs.UnityPlayerActivity
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.lang.service.killSelfService
import com.zalbezo.gp.listener.OnLangListener
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import testsupport.ServerRule
import testsupport.clickText
import testsupport.latestDialog
import testsupport.texts
import java.time.Duration
import java.util.Locale

/** Language: the picker the game opens with EyouLang, EyouSDK.switchLang's restart, and the game activity's locale (device language English here). */
@RunWith(RobolectricTestRunner::class)
class EyouLangTest {

    /**
     * Only the switchLang test needs it, because its SDK start talks to the test server; the
     * server's state is reset before each test.
     */
    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Counts onSuccess calls. The picker makes one once a language is stored, or makes one without
     * showing itself when a language is already stored.
     */
    private var chosen = 0
    private val listener = object : OnLangListener {
        override fun onSuccess() { chosen++ }
    }

    /**
     * Returns the dialog Robolectric saw last, which is the picker because nothing else is shown
     * before it.
     */
    private fun picker() = EyouLang.init().showLangDialog(activity, listener).let { latestDialog() }

    /**
     * Gives "def" while nothing is stored. switchLang also leaves "def" behind, and with it the
     * game activity follows the device locale.
     */
    private fun lang() = SpUtils.getSpValue(activity, "lang", "def")

    @Test
    fun choosingTheDeviceLanguageStoresItAtOnce() {
        val dialog = picker()
        dialog.findViewById<TextView>(R.id.tv_lang_en_select).performClick()
        assertEquals("en-US", lang())
        assertEquals(1, chosen)
        assertFalse(dialog.isShowing)

        // Clears the recorded dialogs, so the assertNull below proves the second call showed
        // nothing.
        ShadowDialog.reset()
        EyouLang.init().showLangDialog(activity, listener)
        assertEquals(2, chosen)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun anotherLanguageIsStoredOnlyAfterConfirming() {
        val dialog = picker()
        dialog.findViewById<TextView>(R.id.tv_lang_es_select).performClick()
        val confirm = latestDialog()
        assertEquals(activity.getString(R.string.lang_en_to_es), texts(confirm)[0])
        assertEquals("def", lang())
        clickText(confirm, activity.getString(R.string.confirm_text))
        assertEquals("es-MX", lang())
        assertEquals(1, chosen)
        assertFalse(dialog.isShowing || confirm.isShowing)
    }

    @Test
    fun cancellingTheSwitchEndsTheGameAndBackAsksToExit() {
        val dialog = picker()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        val exit = latestDialog()
        assertTrue(exit !== dialog && exit.isShowing)

        // Cancel on the confirm dialog gives up the whole picker: nothing is stored, the listener
        // never runs and the process is killed.
        dialog.findViewById<TextView>(R.id.tv_lang_es_select).performClick()
        clickText(latestDialog(), activity.getString(R.string.cancel_text))
        assertFalse(dialog.isShowing)
        assertEquals("def", lang())
        assertEquals(0, chosen)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun switchLangForgetsTheLanguageAndRestartsTheGame() {
        val sdk = startLoginSdk(activity, server)
        SpUtils.putSpValue(activity, "lang", "es-MX")
        assertEquals("es-MX", sdk.getLang())
        sdk.switchLang(activity)
        val ask = latestDialog()
        assertEquals(activity.getString(R.string.lang_switch_en), texts(ask)[0])
        clickText(ask, activity.getString(R.string.confirm_text))
        assertEquals("def", sdk.getLang())

        // switchLang restarts through killSelfService, which the test must start by hand because
        // Robolectric only records startService.
        val restart = shadowOf(activity).nextStartedService
        assertEquals(killSelfService::class.java.name, restart.component!!.className)
        val service = Robolectric.buildService(killSelfService::class.java, restart).create().startCommand(0, 1).get()
        // The launch waits exactly 1000 ms: nothing has started at 999 ms, and the
        // AuthorizationActivity launch comes one millisecond later.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(999))
        assertNull(shadowOf(activity.application).peekNextStartedActivity())
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(1))
        val launch = shadowOf(activity.application).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, launch.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.flags)
        assertTrue(shadowOf(service).isStoppedBySelf && ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun theGameActivityTakesTheChosenLanguage() {
        val device = Locale.getDefault()
        try {
            SpUtils.putSpValue(activity, "lang", "es-MX")
            // With "es-MX" stored, the new activity's configuration is Spanish, which the device's
            // English could not give.
            assertEquals("es", Robolectric.buildActivity(UnityPlayerActivity::class.java).get().resources.configuration.locales[0].language)
            SpUtils.putSpValue(activity, "lang", "def")
            // Puts the device default back first, in case building the Spanish activity changed
            // it, so "def" is checked against English; finally restores it even when an assertion
            // fails.
            LocaleList.setDefault(LocaleList(device))
            assertEquals("en", Robolectric.buildActivity(UnityPlayerActivity::class.java).get().resources.configuration.locales[0].language)
        } finally {
            LocaleList.setDefault(LocaleList(device))
        }
    }
}
