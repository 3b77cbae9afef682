/*
 * Kills the app's own process by passing its PID to Process.killProcess; one shared instance is
 * reused.
 */
package ui.dialog;

import android.os.Process;

/**
 * 结束当前进程
 */
public final class ProcessKillRunnable implements Runnable {
    public static final ProcessKillRunnable INSTANCE = new ProcessKillRunnable();

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
