/*
 * Pushes battery state to the engine as JSON: InitBatteryState registers one receiver for
 * battery-change broadcasts on the application context, and every broadcast it gets goes through
 * SendBatteryState to BatteryModule.BatteryState.
 */
package Device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import Common.EngineCallback;

/**
 * Reports the battery level and charging state to the engine, now and on every change.
 */
public class BatteryData {

	private static BroadcastReceiver receiver;

	public static void InitBatteryState(Activity activity) {
		// Later calls stop here, so repeated init never registers a second receiver.
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SendBatteryState(intent);
			}
		};
		// The sticky intent, if any, reaches the receiver as its first state.
		activity.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private static void SendBatteryState(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery also reports charging; a missing status of -1 reports false.
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		// Integer math, e.g. level 45 of scale 50 gives 90 and level 1 of scale 3 gives 33; a
		// missing level or a scale of 0 gives -1.
		int percent = scale > 0 && level >= 0 ? level * 100 / scale : -1;
		EngineCallback.Do("BatteryModule", "BatteryState", "{\"level\":" + percent + ",\"charging\":" + charging + "}");
	}
}
