/*
 * Debounced close button for an ExitDialog: a click that passes the 800 ms per-view check
 * dismisses the dialog and does nothing else, leaving the activity running.
 */
package ui.dialog;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalbezo.gp.utils.SingClickUtilsKt;

/**
 * 退出对话框中关闭按钮的防抖点击监听器
 */
public final class DialogDismissClickListener implements View.OnClickListener {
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
        // The time is recorded before dismissing, so a second tap within 800 ms is dropped.
        SingClickUtilsKt.setLastClickTime(targetView, time);
        holder.dialog.dismiss();
    }

    public DialogDismissClickListener(TextView textView, ExitDialog holder) {
        this.targetView = textView;
        this.holder = holder;
    }
}
