/*
 * Shows a non-cancelable dialog that plays a landscape or portrait clip from the app's raw
 * resources, chosen by the current orientation. show() makes the window fullscreen and simply
 * closes the dialog when playback ends. showWithListener skips the fullscreen setup and calls an
 * OnSplashVideoListener after the dialog closes. The companion hands out one shared instance, made
 * by SplashViewFactory on the first getInstance call. Activities passed on later calls are
 * ignored, so the dialog stays bound to the first Activity.
 */
package com.zalbezo.gp.splash.ui

import android.app.Activity
import app.singleton2.SplashViewFactory
import android.app.Dialog
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.VideoView
import com.zalbezo.common.R
import com.zalbezo.gp.listener.OnSplashVideoListener
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.ScreenUtils
import com.zalbezo.gp.utils.SingletonHolder

/**
 * Full-screen dialog that plays a bundled logo video and then dismisses itself. On a playback
 * error it shows a static logo for 1.5 s instead.
 */
class SplashView(private val activity: Activity) {

    /**
     * Built once per instance, so every show reuses this same Dialog and its window.
     */
    private val dialog = Dialog(activity, R.style.CommonDialogStyle)
    var state = 0

    /**
     * lateinit views, assigned in show or showWithListener before the listeners that read them are
     * registered.
     */
    private lateinit var splashVideoView: VideoView
    private lateinit var splashLogo: ImageView


    companion object : SingletonHolder<SplashView, Activity>(SplashViewFactory) {

        @JvmStatic
        fun show(activity: Activity) = getInstance(activity).show()

        @JvmStatic
        fun dismiss(activity: Activity) = getInstance(activity).dialog.dismiss()
    }

    fun show() {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_video)
        // Back cannot close it; only completion, the error delay or the companion's dismiss do.
        dialog.setCancelable(false)
        // Zero decor padding and a null background let the video fill the window edge to edge.
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(null)

        // 隐藏导航栏
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // With IMMERSIVE_STICKY, a swipe reveals the bars only briefly before they hide again.
        dialog.window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, this lets the layout extend into display cutouts on the short
            // edges. Reassigning attributes applies the change.
            val lp: WindowManager.LayoutParams = dialog.window!!.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            dialog.window!!.attributes = lp
        }


        // Looked up only after setContentView, which inflates these views.
        splashVideoView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.vv_splash)
        splashLogo = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_splash_logo)
        // When isLandscape returns true the landscape clip is used, otherwise the portrait one.
        if (ScreenUtils.isLandscape(activity)) {
            val uri =
                Uri.parse("android.resource://" + activity.packageName + "/" + com.zalbezo.eyousdklib.R.raw.logo_land)
            splashVideoView.setVideoURI(uri)
        } else {
            val uri =
                Uri.parse("android.resource://" + activity.packageName + "/" + com.zalbezo.eyousdklib.R.raw.logo_port)
            splashVideoView.setVideoURI(uri)
        }

        // VideoView is a SurfaceView; this puts its surface above the dialog window.
        splashVideoView.setZOrderOnTop(true);
        // The surface does not exist until dialog.show, so start only marks playback as wanted.
        // The clip begins after the listeners below are set.
        splashVideoView.start();
        splashVideoView.setOnCompletionListener {
            dismissOnComplete(it)
        }
        splashVideoView.setOnErrorListener { mediaPlayer, what, extra ->
            onVideoError(mediaPlayer, what, extra)
        }
        dialog.show()
    }

    /**
     * Completion path of show(): closes the dialog with no callback.
     */
    private fun dismissOnComplete(mediaPlayer: MediaPlayer) {
        dialog.dismiss()
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error alert and the
     * completion listener does not fire.
     */
    private fun onVideoError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        splashLogo.visibility = View.VISIBLE
        // A no-arg Handler binds to the calling thread's Looper. The logo stays visible for 1500
        // ms before dismissal.
        Handler().postDelayed({ dismissDelayed() }, 1500)
        LogUtil.d("VideoView onError ========")
        return true
    }

    /**
     * Runs from the delayed post. Dismissing a dialog that is already closed, for example by the
     * companion, does nothing.
     */
    private fun dismissDelayed() {
        dialog.dismiss()
    }


    /**
     * Plays the same clip as show(), but reports the end to listener after dismissing, on both the
     * completion and error paths.
     */
    fun showWithListener(listener: OnSplashVideoListener) {
        // Same setup as show() up to setContentView, but without fullscreen or immersive flags,
        // cutout mode, zero padding or a cleared background. System bars and the default dialog
        // background therefore remain.
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.zalbezo.eyousdklib.R.layout.dialog_video)
        dialog.setCancelable(false)
        splashVideoView = dialog.findViewById(com.zalbezo.eyousdklib.R.id.vv_splash)
        splashLogo = dialog.findViewById(com.zalbezo.eyousdklib.R.id.iv_splash_logo)
        val landscape = ScreenUtils.isLandscape(activity)
        if (landscape) {
            val uri =
                Uri.parse("android.resource://" + activity.packageName + "/" + com.zalbezo.eyousdklib.R.raw.logo_land)
            splashVideoView.setVideoURI(uri)
        } else {
            val uri =
                Uri.parse("android.resource://" + activity.packageName + "/" + com.zalbezo.eyousdklib.R.raw.logo_port)
            splashVideoView.setVideoURI(uri)
        }
        splashVideoView.setZOrderOnTop(true);
        splashVideoView.start();
        // On completion the listener is called at once; on error it is called only after the
        // delay.
        splashVideoView.setOnCompletionListener {
            onVideoCompletionWithListener(listener, it)
        }
        splashVideoView.setOnErrorListener { mediaPlayer, what, extra ->
            onVideoErrorWithListener(listener, mediaPlayer, what, extra)
        }
        dialog.show()
    }

    /**
     * The dialog is dismissed before onCompletion, so the listener runs with the dialog already
     * closed.
     */
    private fun dismissAndNotify(listener: OnSplashVideoListener) {
        dialog.dismiss()
        LogUtil.d("SplashView onCompletion")
        listener.onCompletion()
    }

    /**
     * Same steps as dismissAndNotify, run immediately when playback completes.
     */
    private fun onVideoCompletionWithListener(
        listener: OnSplashVideoListener,
        mediaPlayer: MediaPlayer
    ) {
        dialog.dismiss()
        LogUtil.d("SplashView onCompletion")
        listener.onCompletion()
    }

    private fun onVideoErrorWithListener(
        listener: OnSplashVideoListener,
        mediaPlayer: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {
        splashLogo.visibility = View.VISIBLE
        // The listener is notified only after the 1500 ms logo delay.
        Handler().postDelayed({ dismissAndNotify(listener) }, 1500)
        LogUtil.d("VideoView onError ========")
        // With the error handled here, the listener hears about a failed playback only once, from
        // the delayed dismissAndNotify.
        return true
    }

}
