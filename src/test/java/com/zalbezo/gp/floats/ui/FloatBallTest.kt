/*
 * Drives the float ball through a set of helpers. enterServer takes a server id and optional
 * stored settings and returns a pair whose second element is the ball. touch, idle and openPopup
 * supply gestures, the passing of time and the popup. The tests check that a drag moves the ball's
 * window, the ball docks at an edge, records that side in preferences and then animates half
 * hidden. They also check that stored settings can keep the ball from attaching, and how the
 * popup's items and news dot follow stored flags.
 */
package com.zalbezo.gp.floats.ui

import android.app.Activity
import com.zalbezo.gp.application.BaseApplication
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.account.bind.click
import app.account.bind.enterServer
import app.account.bind.idle
import app.account.bind.openPopup
import app.account.bind.touch
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ServerRule
import testsupport.await

/** The float ball: shown when a role enters a server, dragged, docked half hidden, its popup and news dot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FloatBallTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theBallShowsAndDocksHalfHiddenAtTheNearerEdgeAfterADrag() {
        val ball = enterServer(activity, "1").second
        assertTrue(ball.isAttachedToWindow)
        // The drag runs from (10,10) to (300,200), a move of 290 across and 190 down.
        touch(ball, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(ball, MotionEvent.ACTION_MOVE, 300f, 200f)
        touch(ball, MotionEvent.ACTION_UP, 300f, 200f)
        // idle(300) lets the docking step run before the window position is read.
        idle(300)
        val params = ball.layoutParams as WindowManager.LayoutParams
        val width = activity.resources.displayMetrics.widthPixels
        // Expected result: x lies past the right edge at width + 10 + the ball's width, and y is
        // 190, the vertical distance of the drag.
        assertEquals(listOf(width + 10 + ball.width, 190), listOf(params.x, params.y))
        assertTrue(SpUtils.isDisplayRight(activity))
        // The half-hidden animation starts later, so await waits until it is set on the button
        // before isEdgeHidden is checked.
        await { ball.floatButton.animation === ball.animHalfRight }
        assertTrue(ball.isEdgeHidden)

        touch(ball, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(ball, MotionEvent.ACTION_MOVE, 40f, 300f)
        touch(ball, MotionEvent.ACTION_UP, 40f, 300f)
        // After the second drag, the ball ends docked at x 0 and the stored side switches to left.
        idle(300)
        assertEquals(0, (ball.layoutParams as WindowManager.LayoutParams).x)
        assertFalse(SpUtils.isDisplayRight(activity))
    }

    @Test
    fun noBallWhenTheSettingIsOffOrTheBallWasHidden() {
        // Either isShowFloat "0" or isFloatRemove "1" in the stored settings keeps the ball from
        // being attached to a window.
        assertFalse(enterServer(activity, "1", mapOf("isShowFloat" to "0")).second.isAttachedToWindow)
        assertFalse(enterServer(activity, "1", mapOf("isFloatRemove" to "1")).second.isAttachedToWindow)
    }

    @Test
    fun theFirstTapOpensThePopupAndItsNewsDotFollowsIsNews() {
        val ball = enterServer(activity, "1").second
        var popup = openPopup(ball)
        // With isNews unset, the first popup shows the account item, hides the customer item and
        // shows no news dot.
        assertEquals(View.VISIBLE, popup.findViewById<View>(R.id.ll_float_account).visibility)
        assertEquals(View.GONE, popup.findViewById<View>(R.id.ll_float_customer).visibility)
        assertEquals(View.GONE, popup.findViewById<View>(R.id.iv_account_point).visibility)
        // Tapping the main item closes the popup window.
        click(popup, R.id.ll_float_main)
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)

        // Setting isNews to true makes the next popup show the account item's dot.
        SpUtils.putSpValue(activity, "isNews", true)
        popup = openPopup(ball)
        assertEquals(View.VISIBLE, popup.findViewById<View>(R.id.iv_account_point).visibility)

        // A tap while it shows leaves one popup, which its items close.
        val first = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Opening again while a popup is showing must not leave two open: after main is clicked,
        // neither the earlier popup nor the latest one is showing.
        click(openPopup(ball), R.id.ll_float_main)
        assertFalse(first.isShowing || shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }
}
