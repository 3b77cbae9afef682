/*
 * Bridges Java results to the Unity engine: Do logs the target and payload, then hands them to
 * UnitySendMessage, and SetCrashReportUser logs a string and keeps it in a static field.
 */
package Common;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results back to the engine. The module names the engine object and func the method that
 * receives the data.
 */
public class EngineCallback {

	/** User named in crash reports, "server_name,role_name". */
	public static String crashReportUser = "";

	public static void Do(String module, String func, String data) {
		Log.i("EngineCallback", module + "." + func + ":" + data);
		UnityPlayer.UnitySendMessage(module, func, data);
	}

	public static void SetCrashReportUser(String user) {
		Log.i("EngineCallback", "crash report user:" + user);
		crashReportUser = user;
	}
}
