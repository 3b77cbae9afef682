package app.singleton2

import android.app.Activity
import com.zalbezo.gp.splash.ui.SplashView

/**
 * Callable as a function; every call builds a new, unshown SplashView.
 */
object SplashViewFactory : (Activity) -> SplashView {
    override fun invoke(activity: Activity): SplashView = SplashView(activity)
}
