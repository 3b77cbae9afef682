/*
 * No-op base for the platform delegate: an engine activity passes itself to Init, then forwards
 * its lifecycle events, activity results and the engine's Call*Func requests, each keyed by a func
 * name with string data. Subclasses override only what they need; anything left alone returns 0,
 * false or an empty string.
 */
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base of the SDK delegate that the engine activity forwards its lifecycle and engine calls to.
 * Every method does nothing here; the delegate overrides what it handles.
 */
public class PlatformBase {

	/**
	 * Null until Init runs; stored as a plain Activity even though Init receives an
	 * EngineActivity.
	 */
	protected Activity mActivity;

	public void Init(EngineActivity activity) {
		mActivity = activity;
	}

	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onConfigurationChanged(Configuration newConfig) {}

	public void onWindowFocusChanged(boolean hasFocus) {}

	public void callMethodCallback(String func, String data) {}

	public int CallIntFunc(String func, String data) {
		return 0;
	}

	public Boolean CallBoolFunc(String func, String data) {
		return false;
	}

	public String CallStringFunc(String func, String data) {
		return "";
	}
}
