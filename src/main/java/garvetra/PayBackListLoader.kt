/*
 * Requests the pay-back list as soon as it is created, by launching FetchPayBackListTask in a
 * coroutine tied to the activity, with errors ignored.
 */
package garvetra

import android.app.Activity
import app.lazydata.ErrorIgnoringHandler
import app.lazydata.FetchPayBackListTask
import app.lazydata.PayBackListModelHolder
import com.zalbezo.gp.network.launchCoroutine

/**
 * 创建时请求补单列表
 */
class PayBackListLoader(
    val activity: Activity,
    val serverId: String,
    val roleId: String,
    val sdkUid: String
) {
    /**
     * Handed to FetchPayBackListTask as its data holder.
     */
    private val dataHolder = PayBackListModelHolder()

    init {
        // Constructing the loader starts the request immediately; no separate start call is needed.
        fetchPayBackList()
    }

    /**
     * Can be called again to repeat the request. Every run hands the task the same dataHolder and
     * this loader.
     */
    fun fetchPayBackList() {
        launchCoroutine(
            activity,
            { FetchPayBackListTask(dataHolder, activity, sdkUid, this@PayBackListLoader).fetch() },
            ErrorIgnoringHandler(),
            false
        )
    }
}
