/*
 * Shows the SDK's permission dialog as soon as it is created. Once permissions succeed, it opens
 * UnityPlayerActivity and finishes itself, so this screen is left out of the back stack.
 */
package com.dravirel.bfqs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.permission.EyouPermission;

public class AuthorizationActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//渠道申请权限页
		EyouPermission.init().showPermissionDialog(this, new OnPermissionListener() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(AuthorizationActivity.this, UnityPlayerActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFail() {

			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
