/*
 * Hosts the game engine as the main game activity. It wraps the base context for the SDK's
 * language, sets up a title-less RGBX window, and creates the SDKDelegate whose Init starts the
 * splash and SDK setup. Custom engine events arrive as JSON in GameCallIntoCustom, which opens
 * PhotoView for the PhonePhoto module. The lifecycle overrides only call their base methods.
 */
package com.dravirel.bfqs;

import Common.EngineActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.zalbezo.gp.lang.LanContextWrapper;

import org.json.JSONObject;

public class UnityPlayerActivity extends EngineActivity {
	/** The language chosen in the SDK (SP "lang") applies to the game and the SDK windows it shows. */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanContextWrapper.wrap(newBase));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, since window features must be set before any content is
		// added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		//SdkDelegate init
		mSdkDelegate = new SDKDelegate();
		// The delegate is created after super.onCreate and given this activity, which it keeps as
		// mActivity for all later SDK calls.
		mSdkDelegate.Init(UnityPlayerActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	//与unity交互
	@Override
	public void GameCallIntoCustom(String customEvent){
		try{
			// customEvent must be a JSON object with "module" and "func". Parse errors and missing
			// keys are logged under the GameCallIntoCustom tag, and the event is dropped.
			JSONObject jsonObject = new JSONObject(customEvent);

			String module = jsonObject.getString("module");
			String func = jsonObject.getString("func");
			if(module.equals("PhonePhoto")){
				String imagePath = jsonObject.getString("imagePath");

				String imageName = jsonObject.getString("imageName");

				String strImageWidth = jsonObject.getString("imageWidth");

				String strImageHeight = jsonObject.getString("imageHeight");

				// func travels as the "type" extra, and width and height are passed as the raw
				// strings from the JSON; modules other than PhonePhoto are ignored.
				Intent intent = new Intent(getApplicationContext(), PhotoView.class);
				intent.putExtra("type",func);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imageName", imageName);
				intent.putExtra("imageWidth", strImageWidth);
				intent.putExtra("imageHeight", strImageHeight);
				startActivity(intent);
			}
		}catch (Exception e){
			Log.e("GameCallIntoCustom",e.toString());
		}
	}

	//键盘事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}
