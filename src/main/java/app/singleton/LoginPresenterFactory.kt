/*
 * Factory passed to SingletonHolder that creates a LoginPresenter for an activity.
 */
package app.singleton

import android.app.Activity

internal object LoginPresenterFactory : (Activity) -> LoginPresenter {
    override fun invoke(activity: Activity) = LoginPresenter(activity)
}
