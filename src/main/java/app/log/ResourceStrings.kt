package app.log

import android.app.Activity

internal object ResourceStrings {

    // Puts the string resource under the given key
    fun putStringResource(
        activity: Activity,
        resId: Int,
        params: HashMap<String, String>,
        key: String
    ) {
        // Any value already stored under key is replaced.
        params[key] = activity.getString(resId).toString()
    }
}
