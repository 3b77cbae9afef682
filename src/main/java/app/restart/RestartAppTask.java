/*
 * Runnable that relaunches the app's launch activity from a service, then stops that service and
 * kills the current process.
 */
package app.restart;

import android.content.Intent;

import com.zalbezo.gp.lang.service.killSelfService;

public final class RestartAppTask implements Runnable {
    public final killSelfService service;

    public RestartAppTask(killSelfService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Intent launchIntent = this.service.getPackageManager().getLaunchIntentForPackage(this.service.packageName);
        // NEW_TASK is required when starting from a service; with CLEAR_TASK, any existing task is
        // cleared first.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.service.startActivity(launchIntent);
        this.service.stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
