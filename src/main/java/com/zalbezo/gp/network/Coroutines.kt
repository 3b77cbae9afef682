/*
 * Runs SDK work as coroutines in one shared main-thread scope and lets callers cancel all of it at
 * once. launchCoroutine starts block in that scope, optionally behind a LoadingView, and sends
 * ordinary exceptions to onError. The loading view is dismissed on every outcome. Because of the
 * SupervisorJob, one failed launch does not cancel the others. cancelScope cancels only the
 * children, so later launches still work.
 */
package com.zalbezo.gp.network

import android.app.Activity
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.widget.LoadingView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SDK 唯一的协程作用域，运行在主线程；网络请求在 EyouRepository 里切到 IO 线程。
 */
private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * 在 SDK 作用域中执行 block，block 抛出的 Exception 交给 onError；
 * showLoading 为 true 时，block 执行期间显示加载框。
 */
fun launchCoroutine(
    activity: Activity,
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend (Exception) -> Unit,
    showLoading: Boolean
) {
    sdkScope.launch {
        val loadingView = if (showLoading) LoadingView(activity).apply { show() } else null
        try {
            block()
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so without this rethrow a cancelled
            // job would be reported to onError as a failure.
            throw e
        } catch (e: Exception) {
            LogUtil.d("request error:$e")
            onError(e)
        } finally {
            loadingView?.dismiss()
        }
    }
}

/**
 * The extension compiles to the same JVM signature as the top-level function above, so it needs a
 * distinct JvmName.
 */
@JvmName("launchCoroutineFrom")
fun Activity.launchCoroutine(
    block: suspend CoroutineScope.() -> Unit,
    onError: suspend (Exception) -> Unit,
    showLoading: Boolean
) = launchCoroutine(this, block, onError, showLoading)

/**
 * 切到主线程执行 block，执行完再返回。
 */
suspend fun onMainThread(block: () -> Unit) = withContext(Dispatchers.Main) { block() }

/**
 * 取消 SDK 作用域中所有未完成的请求（EyouSDK.onDestroy）。
 */
fun cancelScope() = sdkScope.coroutineContext.cancelChildren()
