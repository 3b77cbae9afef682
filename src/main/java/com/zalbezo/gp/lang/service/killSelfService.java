/*
 * Started by LanContextWrapper.restartAPP, it reads the delay and package name into its fields and
 * posts a RestartAppTask holding this service to its handler after that delay.
 */
package com.zalbezo.gp.lang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.restart.RestartAppTask;

public class killSelfService extends Service {
    public static long delayMillis = 2000;
    public final Handler handler = new Handler();
    public String packageName;


    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Without a "Delayed" extra the wait is 1000 ms, replacing the static 2000 default.
        delayMillis = intent.getLongExtra("Delayed", 1000);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new RestartAppTask(this), delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }


}
