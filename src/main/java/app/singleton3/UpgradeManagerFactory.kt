/*
 * Creates a new UpgradeManager from an Activity for the companion SingletonHolder.
 */
package app.singleton3

import android.app.Activity

object UpgradeManagerFactory : (Activity) -> UpgradeManager{
    override fun invoke(activity: Activity): UpgradeManager {
        return UpgradeManager(activity)
    }

}
