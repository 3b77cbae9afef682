/*
 * Keeps no state or cache; every call builds a separate GooglePayManager bound to the given
 * activity.
 */
package app.billing

import android.app.Activity

/**
 * Function object, so callers can build a GooglePayManager for any given Activity.
 */
object GooglePayManagerFactory : (Activity) -> GooglePayManager {
    override fun invoke(activity: Activity): GooglePayManager {
        return GooglePayManager(activity)

    }
}
