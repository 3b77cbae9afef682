/*
 * Keeps no state, so two calls, even with the same activity, return two separate managers.
 */
package app.activeinfo

import android.app.Activity

/**
 * Function object that builds a new ActiveInfoManager for each activity passed in.
 */
object ActiveInfoManagerFactory: (Activity) -> ActiveInfoManager {
    override fun invoke(activity: Activity): ActiveInfoManager {
        return ActiveInfoManager(activity)
    }
}
