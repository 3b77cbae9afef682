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
    val activity: Activity,
    val serverId: String,
    val roleId: String,
    val sdkUid: String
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
            { FetchPayBackListTask(recordSender, activity, sdkUid, this@GarveTraTask).fetch() },
            ErrorIgnoringContinuation(),
            false
        )
    }
}
