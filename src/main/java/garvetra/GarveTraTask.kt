package garvetra

import android.app.Activity
import app.lazydata.ErrorIgnoringContinuation
import app.lazydata.FetchPayBackListTask
import app.lazydata.LazyDataHolder
import com.zalbezo.gp.network.launchCoroutine

/**
 * 创建时请求补单列表
 */
class GarveTraTask(
    private val activity: Activity,
    private val serverId: String,
    private val roleId: String,
    private val sdkUid: String
) {
    /**
     * Handed to FetchPayBackListTask as its data holder.
     */
    private val recordSender = LazyDataHolder()

    init {
        // Constructing the task starts the request immediately; no separate start call is needed.
        submitRecord()
    }

    fun submitRecord() {
        launchCoroutine(
            activity,
            FetchPayBackListTask(recordSender, activity, sdkUid, this, null),
            ErrorIgnoringContinuation(null),
            false
        )
    }
}
