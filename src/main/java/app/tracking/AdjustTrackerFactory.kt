/*
 * Builds a new AdjustTracker from an Activity, for the SingletonHolder companion.
 */
package app.tracking

import android.app.Activity

object AdjustTrackerFactory : (Activity) -> AdjustTracker {
    override operator fun invoke(activity: Activity): AdjustTracker = AdjustTracker(activity)
}
