/*
 * Connects the game engine to EyouSDK. The engine calls callMethodCallback with a function name
 * and JSON data, and most branches post SDK work to the UI thread, with some answering through
 * EngineCallback.Do. Login stores the SDK uid, and a SubmitExtendData of type "103" stores the
 * server and role ids. The later gift, other-pay, customer-service and pay calls read these shared
 * fields, so they pass empty strings until those steps have run. The flags that CallIntFunc
 * reports start false and change only when the SDK's active-info callback fires, while lifecycle
 * hooks forward resume, pause, destroy and activity results to the SDK.
 */
package com.dravirel.bfqs;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.config.ActiveInfoConfig;
import com.zalbezo.gp.listener.OnActiveInfoListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.splash.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class SDKDelegate extends PlatformBase {
	private static final String TAG = "SDKDelegate";
	private int mFBCount = 0; //脸书活动次数

	/**
	 * Set when login succeeds and passed to the server-info, gift, other-pay, customer-service and
	 * pay calls; it stays empty until then.
	 */
	private String sdkUid = ""; //用户Id

	//===============脸书促单活动配置参数=========================//
	private boolean app_isFBshow = false;  //是否显示脸书图标。是否展示脸书。
	private boolean app_isFbEffectShow = false; //是否开启自动领取(true=开启自动领取，false=不开启自动领取)
	//===========================================================//

	//===============其他支付=========================//
	//false 此渠道不展示“其他支付”相关功能
	private boolean app_isMorePayShow = false; // 是否展示其他支付
	//===========================================================//

	//===============五星好评=========================//
	//false 此渠道不展示“五星好评”相关功能
	private boolean app_isEvalShow = false;
	//===========================================================//


	private String eyou_server_id = "";//易游服务器id
	/**
	 * Both ids are filled only by SubmitExtendData of type "103" and are reused by FacebookAction,
	 * OtherPayRequest and CallEyouGM.
	 */
	private String eyou_role_id = "";  //游戏的角色id

	/**
	 * mActivity is assigned before super.Init and before the SDKInit dispatch, because that
	 * runnable needs it to show the splash and initialize the SDK.
	 */
	public void Init(EngineActivity activity) {
		Log.i(TAG, "SDKDelegate Init");
		mActivity = activity;
		super.Init(activity);
		callMethodCallback("SDKInit","");
	}

	/**
	 * Answers false for every name.
	 */
	public Boolean CallBoolFunc(String name, String arg) {
		return false;
	}

	/**
	 * Maps query names to ints; IsTWArea and any unknown name give 0.
	 */
	public int CallIntFunc(String name, String arg) {
		if (name.equals("GetFacebookActionCount")) {
			return mFBCount;
		}
		if (name.equals("IsTWArea")) {
			return 0;
		}

		if (name.equals("SupportOtherPay")) {
			//true 此渠道展示“其他支付”相关功能
			if(app_isMorePayShow){
				return 1;
			}else {
				return 0;
			}
		}

		// Folds two flags into one code: shown with the effect gives 1, shown without it gives 2,
		// and not shown gives 0 whatever the effect flag holds.
		if (name.equals("IsShowFB")) { //是否显示促单活动
			if(app_isFBshow){
				if(app_isFbEffectShow){
					return 1;//显示，并自动领取
				}else {
					return 2;//显示，点击领取
				}
			}else {
				return 0;//不显示
			}
		}
		return 0;
	}

	/**
	 * Only OBBPath yields a value; any other name returns an empty string.
	 */
	public String CallStringFunc(String name, String arg) {
		if(name.equals("OBBPath")){
			String mainFilePath = "";
			try {
				String packageName = mActivity.getPackageName();
				// versionCode bounds the search; a NameNotFoundException here leaves mainFilePath
				// empty, and that empty string is returned.
				int versionCode = mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
				File sdCardPath = Environment.getExternalStorageDirectory();
				// 依次查找版本号 0 到当前 versionCode 的 main 扩展文件
				int version = 0;
				// Example: with versionCode 3 it checks main.0 through main.3 under <external
				// storage>/Android/obb/<package>/ and stops at the first file that exists. If none
				// exists, the versionCode-3 path is still in mainFilePath and is returned anyway.
				while (version <= versionCode) {
					String mainFileName = "main." + version + "." + packageName + ".obb";
					mainFilePath = sdCardPath.toString() + EXP_PATH + packageName + "/" + mainFileName;
					Log.i(TAG, "file:" + mainFilePath);
					if (fileIsExists(mainFilePath)) {
						break;
					}
					version++;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return mainFilePath;
		}
		return "";
	}

	// 判断文件是否存在
	public boolean fileIsExists(String strFile) {
		// Any exception from building the File or from exists() counts as missing, so callers only
		// ever see true or false.
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	//使用游戏的activity回调
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume~");
		EyouSDK.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart~");
	}


	@Override
	public void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart~");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause~");
		EyouSDK.getInstance().onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onStop~");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy~");
		// SDK teardown runs on the UI thread, and then the whole process is killed, so nothing in
		// it outlives the game activity.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					EyouSDK.getInstance().onDestroy();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.i(TAG, "requestCode:" + requestCode);
		// The SDK receives every activity result after the base class has handled it.
		EyouSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Most branches run their SDK work in a runnable on the UI thread that prints its own
	 * exceptions. RequestAudioPermission and PhonePhoto instead call requestPermission directly on
	 * the calling thread.
	 */
	@Override
	public void callMethodCallback(String func, final String data) {
		try{

			if(func.equals("SDKInit")){//初始化sdk
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							//sdk初始化
							Log.i(TAG,"SDKInit Start!");

							//第一步
							SplashView.show(mActivity);

							//第二步
							EyouSDK.sdkInitialize(mActivity);

						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			} else if(func.equals("LoginRequest")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG,"LoginRequest Start!");
						EyouSDK.getInstance().login(mActivity, new OnLoginListener() {
							@Override
							public void onLoginSuccessful(String uid) {
								// The uid is stored before the engine is told, so engine code
								// reacting to LoginRequest can already issue calls that read
								// sdkUid.
								sdkUid = uid;

								//第三步
								//易游唯一标识，所有sdk接口都需要该参数
								JSONObject jsonObject = new JSONObject();
								try{
									Log.i(TAG,"Uid="+uid);
									jsonObject.put("uid",sdkUid);
								}catch (Exception e){
									e.printStackTrace();
								}
								// The engine receives a JSON object holding "uid", sent to the
								// SDKPlatform target under the LoginRequest name.
								EngineCallback.Do("SDKPlatform", "LoginRequest", jsonObject.toString());
							}

							@Override
							public void onLoginFailed(String error) {

							}
						});
					}
				});
			} else if(func.equals("SubmitExtendData")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							// 根据type来确定submitData 下面是json解析
							JSONObject jsonObject = new JSONObject(data);
							String type = jsonObject.getString("type");

							if (type.equals("103")){//进入游戏
								String role_id = jsonObject.getString("role_id");
								String real_server = jsonObject.getString("real_server");  //易游提供的服务器id

								// The ids are saved before initEyouServiceInfo, so the later gift,
								// other-pay and customer-service calls use the same server and
								// role.
								eyou_server_id = real_server;
								eyou_role_id = role_id;

								//第四步
								//服务器标识信息，在角色进入服务器时调用
								EyouSDK.getInstance().initEyouServiceInfo(mActivity, real_server, role_id, sdkUid, new OnActiveInfoListener() {

									/**
									 * 游戏入口处显示活动的规则：
									 *     1、isFbShow 与 isFbEffectShow都是开启的情况
									 *          逻辑：用户进入游戏就直接领取该任务的脸书奖励
									 *     2、isFbShow是true，isFbEffectShow是false的情况
									 *          逻辑：isFbShow是true出现入口，点击才领取
									 *     3、isFbShow是false的情况
									 *          逻辑，不出现入口
									 */
									@Override
									public void onSuccess(ActiveInfoConfig activeInfoConfig) {
										// These flags feed CallIntFunc's SupportOtherPay and
										// IsShowFB answers; until this callback runs they stay
										// false, so both report 0.
										app_isFBshow = activeInfoConfig.isFbShow();
										app_isFbEffectShow = activeInfoConfig.isFbEffectShow();
										app_isMorePayShow = activeInfoConfig.isMorePayShow();
										app_isEvalShow = activeInfoConfig.isEvalShow();

										LogUtil.d("isFBShow :" + app_isFBshow);
										LogUtil.d("isMorePayShow:" + app_isMorePayShow);
										LogUtil.d("isFbEffectShow :" + app_isFbEffectShow);
										LogUtil.d("isEvalShow :" + app_isEvalShow);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (func.equals("FacebookAction")) {//促单活动页面
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Uses the ids saved by login and SubmitExtendData type "103"; the
							// last argument is passed as an empty string.
							EyouSDK.getInstance().startForGift(mActivity,eyou_server_id,eyou_role_id,sdkUid,"");
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}else if(func.equals("OtherPayRequest")){//其他支付
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							// The same channel value is appended to ctext in PayRequest.
							String channel = SyConfig.channel;
							EyouSDK.getInstance().morePay(mActivity,eyou_server_id,eyou_role_id,sdkUid,channel);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}else if(func.equals("OpenGooglePay")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							// Opens the store page for this app's own package name.
							EyouSDK.getInstance().goGooglePlay(mActivity,mActivity.getPackageName());
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}else if(func.equals("CallEyouGM")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							EyouSDK.getInstance().openCustomerService(eyou_server_id,eyou_role_id,sdkUid);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			}else if(func.equals("RoleTimeNotify")){

			} else if(func.equals("PayRequest")){
				Log.i(TAG,"PayRequest Start!");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							//第五步 开始支付
							//发起支付
							JSONObject jsonObject = new JSONObject(data);
							String product_name = jsonObject.getString("product_name");
							String real_server = jsonObject.getString("real_server");
							String role_id = jsonObject.getString("role_id");
							String order_num = jsonObject.getString("order_num");

							// Example: order_num "A100" gives ctext "A100-bf_eyou_en".
							String ctext = jsonObject.getString("order_num")+"-"+SyConfig.channel; //CP自定义参数

							double dAmount = jsonObject.getDouble("pay_money");
							dAmount = (double) Math.round(dAmount * 100) / 1000;
							String amount = dAmount + "";

							String appstore_product_id = jsonObject.getString("appstore_product_id");

							// A non-blank appstore_product_id wins. Otherwise the amount string is
							// looked up in SyConfig.appstore_ids, and the sku is empty if it is
							// not listed.
							String sku = getAppstoreId(amount,appstore_product_id);
							Log.i(TAG,"sku："+sku+" amount="+dAmount+" pay_money="+jsonObject.getDouble("pay_money"));

							PayParam payParam = new PayParam();
							payParam.serverId = real_server;
							payParam.roleid = role_id;
							payParam.sdkuid = sdkUid;
							payParam.product = product_name;
							payParam.amount = amount;
							payParam.googleSku = sku;
							payParam.cpOrderId = order_num;
							payParam.ctext = ctext;
							EyouSDK.getInstance().eyouPay(mActivity,payParam);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			} else if(func.equals("SDKExit")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else if(func.equals("LoginOut")){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							//注销
							Log.i(TAG,"LoginOut Start!");
							// Logging out here only turns off SDK auto-login; sdkUid and the saved
							// ids keep their values.
							EyouSDK.getInstance().setAutoLoginStauts(mActivity,false);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			} else if (func.equals("RequestAudioPermission")) {
				//请求权限
				Log.i(TAG,"调用录音权限");
				// This branch is not posted to the UI thread; the result reaches the engine as "1"
				// when granted and "0" when refused.
				String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
				EyouSDK.getInstance().requestPermission(permissions, new OnPermissionListener() {
					@Override
					public void onSuccess() {
						LogUtil.d("录音授权成功");
						EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "1");
					}

					@Override
					public void onFail() {
						EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "0");
					}
				});
			} else if(func.equals("PhonePhoto")){
				//请求权限
				Log.i(TAG,"调用相机权限");
				// Unlike RequestAudioPermission, nothing is sent to the engine for either outcome.
				String[] permissions = new String[]{"android.permission.CAMERA"};
				EyouSDK.getInstance().requestPermission(permissions, new OnPermissionListener() {
					@Override
					public void onSuccess() {
						LogUtil.d("相机权限授权成功");
					}

					@Override
					public void onFail() {

					}
				});
			}
		}catch (Exception e){

		}
	}

	/**
	 * The folder between the external storage root and the per-package OBB directory that OBBPath
	 * searches.
	 */
	private static final String EXP_PATH = "/Android/obb/";

	/*
	 * 如果 appstore_product_id 不为空则直接返回它，
	 * 否则在 SyConfig.appstore_ids 中按金额查找对应的商品id
	 * */
	static String getAppstoreId(String amount,String appstore_product_id){
		// A blank or whitespace-only id falls through to the table lookup; a non-blank one is
		// returned trimmed.
		if(!appstore_product_id.trim().equals("")){
			return appstore_product_id.trim();
		}

		boolean find_key = false;
		// Column 0 of each row is compared with amount as an exact string, and once it matches,
		// the next column of that row is returned. Example: amount "49.9" matches the second row
		// and returns its product id, while "49.90" matches nothing and yields "".
		for(int i = 0; i < SyConfig.appstore_ids.length; i ++){
			for(int j = 0; j < SyConfig.appstore_ids[i].length;j ++){
				if(j == 0){
					if(SyConfig.appstore_ids[i][j].equals(amount)){
						find_key = true;
					}
				}else {
					if(find_key){
						return SyConfig.appstore_ids[i][j];
					}
				}

			}
			// Stops scanning after the matched row; this is reached only when that row has no
			// second column, which then gives "".
			if(find_key){
				break;
			}
		}
		return "";
	}
}
