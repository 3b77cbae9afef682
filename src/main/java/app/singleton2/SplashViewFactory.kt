package app.singleton2

import android.app.Activity

/**
 * Callable as a function; every call builds a new, unshown SplashDialog.
 */
object SplashViewFactory : (Activity) -> SplashDialog {
    override fun invoke(activity: Activity): SplashDialog = SplashDialog(activity)
}
