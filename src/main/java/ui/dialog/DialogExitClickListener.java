/*
 * Debounced confirm button for an ExitDialog: once a click passes the 800 ms per-view check, it
 * dismisses the dialog, finishes the activity and then kills the app's own process.
 */
package ui.dialog;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * 退出对话框中确认退出按钮的防抖点击监听器
 */
public final class DialogExitClickListener implements View.OnClickListener {
    public final View targetView; // 被点击的按钮
    public final ExitDialog holder; // 所属对话框

    /**
     * 800ms 内的重复点击被忽略（Checkable 视图除外）
     */
    @Override
    public final void onClick(View view) {
        long time = System.currentTimeMillis();
        if (!(time - SingClickUtilsKt.getLastClickTime(targetView) > 800L) && !(targetView instanceof Checkable)) {
            return;
        }
        SingClickUtilsKt.setLastClickTime(targetView, time);
        holder.dialog.dismiss();
        // onClick runs on the UI thread, so runOnUiThread below executes the kill immediately
        // rather than queuing it.
        holder.activity.finish();

        // 在 UI 线程结束当前进程
        holder.activity.runOnUiThread(ProcessKillRunnable.INSTANCE);
    }

    public DialogExitClickListener(TextView textView, ExitDialog holder) {
        this.targetView = textView;
        this.holder = holder;
    }
}
