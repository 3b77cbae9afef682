/*
 * Hosts a Unity player as the whole content view and forwards Android lifecycle, focus,
 * configuration and input callbacks to it and to the platform delegate mSdkDelegate. Game code
 * calls GameCallInto and the typed Call*Func methods with a JSON string whose "module" and "func"
 * fields pick the handler. The SDKPlatform module is passed on to mSdkDelegate, and the
 * SystemBright, SystemData, BatteryModule and SDKSystem modules are handled here. Every lifecycle
 * override after onCreate dereferences mSdkDelegate, so it must be non-null before onStart runs.
 */
package Common;

import Device.BatteryData;
import Device.SystemBright;

import IGIM.IMController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class EngineActivity extends Activity
{
	
	protected UnityPlayer mUnityPlayer;
	protected PlatformBase mSdkDelegate;
	protected boolean crashReportUserSet = false;
	

	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// On Android P and later, the window is kept out of the display cutout area, and this
		// attribute is set before the Unity view is created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			getWindow().setAttributes(lp);
		}
		super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		Context context = this.getApplicationContext();
		// The key comes from the manifest meta-data; a missing meta-data bundle or package lookup
		// failure is caught and logged, so the activity still starts without it.
		try {
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			String mscKey = info.metaData.getString("MSC_APPKEY");
			IMController.InitSDK(context,mscKey);
		} catch (Exception ex) {
			Log.e("ChatSpeaker", ex.toString());
		}
	}

	// Quit Unity
	@Override
	protected void onDestroy ()
	{
		// Unity is shut down first, then the delegate, then the framework teardown.
		mUnityPlayer.quit();
		mSdkDelegate.onDestroy();
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause()
	{
		// The delegate pauses before the framework and Unity pauses last; onResume keeps the same
		// order.
		mSdkDelegate.onPause();
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override
	protected void onResume()
	{
		mSdkDelegate.onResume();
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onStart()
	{
		mSdkDelegate.onStart();
		super.onStart();
	}

	@Override
	protected void onRestart()
	{
		mSdkDelegate.onRestart();
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		mSdkDelegate.onStop();
		super.onStop();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		mSdkDelegate.onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data)
	{
		mSdkDelegate.onActivityResult(_requestCode, _resultCode, _data);
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
              
        mUnityPlayer.configurationChanged(newConfig);
		mSdkDelegate.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
        super.onWindowFocusChanged(hasFocus);
      
        mUnityPlayer.windowFocusChanged(hasFocus);
		
		mSdkDelegate.onWindowFocusChanged(hasFocus);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean dispatchKeyEvent(KeyEvent event) { 
		// ACTION_MULTIPLE key events go straight to Unity; all others take normal dispatch, which
		// ends in the onKeyDown and onKeyUp overrides below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event); 
	}
	
	/**
	 * A message without "module" or "func" throws a JSON exception, which is logged, so nothing is
	 * dispatched; modules with empty branches are accepted and ignored.
	 */
	public void GameCallInto(String msg)
	{
		Log.i("GameCallInto", "GameCallInto:" + msg);
		String module = null;
		String func = null;
		try {
			JSONObject obj = new JSONObject(msg);
			module = obj.getString("module");
			func = obj.getString("func");
			if (module.equals("SDKPlatform")) {
				mSdkDelegate.callMethodCallback(func, msg);

				// The flag limits this to the first SubmitExtendData per activity instance, e.g.
				// server_name "S1" and role_name "Hero" give "S1,Hero". If either key is missing,
				// the flag is already true and it is never retried.
				if (func.equals("SubmitExtendData") && !crashReportUserSet) {
					crashReportUserSet = true;
					EngineCallback.SetCrashReportUser(obj.getString("server_name") + "," + obj.getString("role_name"));
				}

			}
			else if (module.equals("PhonePhoto")) {
				GameCallIntoCustom(msg);
			}
			else if (module.equals("SDKBudly")) {

			}
			else if (module.equals("SDKIFLYTEK")) {

			}
			else if (module.equals("BatteryModule")) {
				BatteryData.InitBatteryState(this);
			}
			else if (module.equals("ChatSpeaker")) {

			}
			else if (module.equals("SystemBright")) {
				if (func.equals("SetBright")) {
					int bright = obj.getInt("bright");
					SystemBright.SetBright(this, bright);
				}
			}

		} catch (Exception ex) {
			Log.e("GameCallInto", ex.toString());
		}
	}

	/**
	 * Returns 0 for any parse failure, unknown module or func, or an unavailable value.
	 */
	public int CallIntFunc(String msg)
	{
		String module = null;
		String func = null;
		try {
			JSONObject obj = new JSONObject(msg);
			module = obj.getString("module");
			func = obj.getString("func");
			if (module.equals("SDKPlatform")) {
				return mSdkDelegate.CallIntFunc(func, msg);
			}
			else if (module.equals("SDKBudly")) {

			}
			else if (module.equals("SDKIFLYTEK")) {

			}
			else if (module.equals("SystemBright")) {
				if (func.equals("GetBright")) {
					return SystemBright.getSystemBrightness(this);
				}
			}
			else if (module.equals("SystemData")) {
				if (func.equals("GetSafeTop")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						// If the decor view has no root insets yet, the resulting exception is
						// swallowed and the method returns 0.
						DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
						if (displayCutout != null) {
							int safeInsetTop = displayCutout.getSafeInsetTop();
					        int safeInsetBottom = displayCutout.getSafeInsetBottom();
					        int safeInsetLeft = displayCutout.getSafeInsetLeft();
					        int safeInsetRight = displayCutout.getSafeInsetRight();
					        // Takes the largest of the four insets, so top 80 and the rest 0 gives
					        // 80, and a landscape left inset of 90 gives 90.
					        int realH = safeInsetBottom>safeInsetTop?safeInsetBottom:safeInsetTop;
					        realH = safeInsetLeft>realH?safeInsetLeft:realH;
					        realH = safeInsetRight>realH?safeInsetRight:realH;
					        return realH;
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * Falls back to false on any failure or unmatched module.
	 */
	public Boolean CallBoolFunc(String msg)
	{
		String module = null;
		String func = null;
		try {
			JSONObject obj = new JSONObject(msg);
			module = obj.getString("module");
			func = obj.getString("func");
			if (module.equals("SDKPlatform")) {
				return mSdkDelegate.CallBoolFunc(func, msg);
			}
			else if (module.equals("SDKBudly")) {

			}
			else if (module.equals("SDKIFLYTEK")) {
			}
		} catch (Exception ex) {
		}
		return false;
	}

	public String CallStringFunc(String msg)
	{
		String module = null;
		String func = null;
		try {
			JSONObject obj = new JSONObject(msg);
			module = obj.getString("module");
			func = obj.getString("func");
			if (module.equals("SDKPlatform")) {
				return mSdkDelegate.CallStringFunc(func, msg);
			}
			else if (module.equals("SDKBudly")) {

			}
			else if (module.equals("SDKIFLYTEK")) {

			}
			else if (module.equals("SDKSystem")) {
				if (func.equals("GetIMEI")) {
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					// Without phone-state permission this call throws a SecurityException, which
					// is swallowed, so the result is "".
					return telephonyManager.getDeviceId();
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	
	/**
	 * Raw key and motion events go to Unity, and its handled flag is returned to the framework.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
	public void InitBuglySDK()
	{}
	
	/**
	 * Does nothing here; GameCallInto sends PhonePhoto messages to it.
	 */
	public void GameCallIntoCustom(String msg)
	{}
}
