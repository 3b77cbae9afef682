/*
 * Callable as (Activity) -> FloatLayout; each call constructs a new FloatLayout for the given
 * activity.
 */
package app.account.bind

import android.app.Activity
import com.zalbezo.gp.floats.ui.FloatLayout

object FloatLayoutFactory : (Activity) -> FloatLayout {

    override operator fun invoke(context: Activity) =
        FloatLayout(context)
}
