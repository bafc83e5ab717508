package com.zaltaro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.kefu.CustomServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GKInnerSdk extends Activity {

	/**
	 * Set by initCommon to the launching activity; used for the UUID lookup and cast back to
	 * Activity when payment polling starts, so it must always be an Activity.
	 */
	static Context mContext;
	private WebView mWebView;
	private SharedPreferences sp;
	private String ver = "20200316";// 版本号
	/**
	 * Captured once per instance, so every URL this instance loads carries the same value.
	 */
	private String timestamp = System.currentTimeMillis() + "";// 时间戳
	/**
	 * Starts as the empty literal, so the first getDeviceInfo call replaces all three device
	 * values; later calls keep them.
	 */
	private String uuid = "";
	private String idfv = "序列号";
	private String device_info = "android10.0";
	/**
	 * Static and set by initCommon before startActivity; onCreate, onResume and the keyboard
	 * listener all branch on it, so it must be set before the activity is launched.
	 */
	static int current_action_code;
	private int screenWidth;
	private int screenHeight;
	private final Handler mHandler = new Handler();
	private InputSoftListenerLinearLayout mRootView;
	/**
	 * Kept across calls: initCommon only replaces it when a non-null listener is passed, so
	 * openUserCenter and openCustomerService report to the listener from the last login or pay.
	 */
	private static GKSDKListener mCallBack;
	private static String appId = "";
	private static String appKey = "";
	private static String styleName = "";
	private static String appId_kefu = "";

	/**
	 * Shared customer-service parameters; replaced by GKSdkManager.updateRoleInfo, rebuilt on
	 * account change, and its app id refreshed in initParams.
	 */
	protected static CSRequestParams roleInfoParams = new CSRequestParams();

	// action code 行为码 是标记当前用户行为的标记 在返回requestCode的时候也返回这个行为码 以便区分用户行为
	public static int CENTER_ACTION_CODE = 1002;// 中心行为码
	public static int LOGIN_ACTION_CODE = 1000;// 登录行为码
	public static int PAY_ACTION_CODE = 1001;// 支付行为码
	public static int CHANGE_ACCOUNT_ACTION_CODE = 1003;// 切换账号行为码
	public static int CUSTOMER_SERVICE_ACTION_CODE = 1004;// 客服行为码

	// back code if user back just like open and login the change accout
	public static int EXIT_ACTION_CODE = -1001;// 点击返回键时菜单返回状态码
	
	/**
	 * Sent through returnError with the message in the "err_msg" extra.
	 */
	public static int ERROR_ACTION_CODE = -1000;// 结果返回错误行为码
	public static int INIT_SUCCESS_CODE = 10001;
	public static int PAY_ACTION_CONFIRM = 2000;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView below, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		@SuppressWarnings("deprecation")
		WindowManager wm = getWindowManager();
		// Captured once; fixScreenSize scales these values, not the WebView's current size.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		mRootView = new InputSoftListenerLinearLayout(this);

		// In customer-service mode the WebView shrinks to 85% width by 60% height while the soft
		// keyboard shows and returns to 85% by 85% when it hides.
		mRootView.seInputSoftListener(new InputSoftListenerLinearLayout.InputWindowListener() {

			@Override
			public void show() {
				if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
					fixCustomerServiceSize(0.85f, 0.6f);
				}
			}

			@Override
			public void hidden() {
				if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
					fixCustomerServiceSize(0.85f, 0.85f);
				}
			}
		});

		mRootView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		mRootView.setBackgroundColor(Color.TRANSPARENT);
		mRootView.setGravity(Gravity.CENTER);

		mWebView = new WebView(this);
		mRootView.addView(mWebView);
		setContentView(mRootView);

		AndroidBug5497Workaround.assistActivity(this);

		initWebView();

		// Opened before initParams, which reads the stored app parameters from it.
		sp = getSharedPreferences("params_info", Activity.MODE_PRIVATE);
		initParams();
		
		// Starts full screen; only customer-service mode then shrinks it to 85% by 85%.
		fixScreenSize(1, 1);

		if (current_action_code == LOGIN_ACTION_CODE) {
			login();
		} else if (current_action_code == PAY_ACTION_CODE) {
			pay(getIntent());
		} else if (current_action_code == CENTER_ACTION_CODE) {
			openCenter();
		} else if (current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
			fixScreenSize(0.85f, 0.85f);
			openCustomerService();
		} else {
			// Any other code finishes at once with an error result.
			returnError("error action_code");
		}
	}

	/**
	 * 调整WebView尺寸
	 * @param wSizeDiff 控制webview 宽度
	 * @param hSizeDiff 控制webview 高度
	 */
	private void fixScreenSize(float wSizeDiff, float hSizeDiff) {
		ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
		// The cast truncates: a 1080 px wide screen at 0.85 gives 918.
		layoutParams.width = (int) (screenWidth * wSizeDiff);
		
		layoutParams.height = (int) (screenHeight * hSizeDiff);

		System.out.println("input window finalHeight=" + layoutParams.height);
		mWebView.setLayoutParams(layoutParams);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void fixCustomerServiceSize(final float wSizeDiff, final float hSizeDiff) {
		// Runs the resize 100 ms later on the main-thread handler instead of inside the keyboard
		// callback.
		mHandler.postDelayed(()-> {
			fixScreenSize(wSizeDiff, hSizeDiff);
		}, 100);
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		CustomServiceManager.initCustomService(this, mWebView, null);

		WebSettings webSettings = mWebView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Every page load fetches fresh content instead of a cached copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);

		// Java和JavaScript的交互代码
		mWebView.addJavascriptInterface(new Object() {
		}, "android");

		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				CustomServiceManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
				return true;
			}

			// Not overrides; these match file-chooser hooks that older WebView versions call by
			// name.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				CustomServiceManager.openFileChooser(uploadMsg, acceptType);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				CustomServiceManager.openFileChooser(uploadMsg, acceptType, capture);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@SuppressLint("NewApi")
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// An empty string means building the JSON failed, so nothing is sent.
				String postStr = getUrlLoadErrorInfo(error.getErrorCode() + "", view.getUrl(), error.getDescription().toString());
				if (!"".equals(postStr)) {
					GKNetManager.sendAppErrorMsg(postStr);
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				// Failed favicon requests outside the main frame are ignored; every other HTTP
				// error is reported with its status code.
				if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
					// connect favicon.ico fail
				} else {
					String postStr = getUrlLoadErrorInfo(errorResponse.getStatusCode() + "", view.getUrl(), errorResponse.getReasonPhrase());
					if (!"".equals(postStr)) {
						GKNetManager.sendAppErrorMsg(postStr);
					}
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("GKInnerSdk-Override",url);
				if(url.startsWith("sdk://exit")){
					if(url.contains("?")){
						int firstWH = url.indexOf("?")+1;
						String query = url.substring(firstWH);
						Intent intentResult = DisposeReponseResult.disposeReponseResult(query);
						if(intentResult != null){
							if(query.contains("action=login")){
								// The kefu extra turns customer service on only when it equals
								// "1".
								Constant.isShowKefu = TextUtils.equals(intentResult.getStringExtra("kefu"),"1");
								dispatchResult(LOGIN_ACTION_CODE,intentResult);
								SharedPreferences.Editor edit = sp.edit();
								// Saved under the keys that pay and openCenter read later; commit
								// writes synchronously.
								edit.putString("openId",intentResult.getStringExtra("open_id"));
								edit.putString("loginKey",intentResult.getStringExtra("login_key"));
								edit.commit();
								// If a payment app was opened earlier and a listener is set, a
								// fresh login starts payment-confirm polling.
								if(GKSdkManager.isOpenPay&&GKSdkManager.mListener!=null){
									PayConfirmPolling.polling((Activity) mContext,GKSdkManager.mListener);
								}
							} else if (query.contains("action=user")){ //切换账号
								String type = intentResult.getStringExtra("type");
								// Only type "changeAccount" is reported; other user-center exits
								// just finish.
								if("changeAccount".equals(type)){
									dispatchResult(CHANGE_ACCOUNT_ACTION_CODE,null);
								}
							}
						}
					}

					finish();
					return true;
				}else if (url.startsWith("alipays://")) {
					final Activity activity = GKInnerSdk.this;

					try {
						// Launching the payment app marks isOpenPay so GKSdkManager.onResume
						// starts polling. If no app handles the link, startActivity throws, and
						// the dialog offers a download instead.
						activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
						GKSdkManager.isOpenPay = true;
						mWebView.destroy();
					} catch (Exception e) {
						new AlertDialog.Builder(GKInnerSdk.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Uri alipayUrl = Uri.parse("https://d.alipay.com");
								activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
							}

						}).setNegativeButton("取消", null).show();
					}

					// Finishes in both branches, even while the dialog is shown.
					finish();
					return true;
				}else if (url.startsWith("weixin://")) {
					// Without the app installed, a toast is shown and the page steps back before
					// the activity finishes.
					if (CommonUtils.isInstalledPackage(GKInnerSdk.this, "com.tencent.mm")) {
						Intent intent= new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						startActivity(intent);
						GKSdkManager.isOpenPay = true;
						mWebView.destroy();
					} else {
						Toast.makeText(GKInnerSdk.this, "请先安装微信再操作", Toast.LENGTH_LONG).show();
						mWebView.goBack();
					}
					finish();
					return true;
				}
				// Any other URL gets the default WebView handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	/**
	 * Builds a one-element JSON array; the body is nested as a string and create_time is in
	 * seconds. Any exception yields "".
	 */
	private String getUrlLoadErrorInfo(String errorCode, String url, String errorDescrption) {
		String errorInfo = "";
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("index_type", "crash_onReceivedError");
			jsonObject.put("device_name", Build.MANUFACTURER);
			jsonObject.put("device_version", Build.VERSION.RELEASE);
			jsonObject.put("create_time", System.currentTimeMillis() / 1000);

			JSONObject bodyMsg = new JSONObject();
			bodyMsg.put("ErrorCode", errorCode);
			bodyMsg.put("url", url);
			bodyMsg.put("ErrorDescrption", errorDescrption);

			jsonObject.put("body", bodyMsg.toString());

			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);

			errorInfo = jsonArray.toString();
		} catch (Exception e) {
		}
		return errorInfo;
	}

	private void initParams(){
		// The static values win only if all three are set; if any is empty, all four are reloaded
		// from the preferences written by GKSdkManager.init.
		if("".equals(appId)||"".equals(appKey)||"".equals(styleName)){
			appId = sp.getString("appId","");
			appKey = sp.getString("appKey","");
			styleName = sp.getString("styleName","");
			appId_kefu = sp.getString("appId_kefu","");
		}

		roleInfoParams.setApp_id(appId_kefu);
	}

	private void login(){
		// With app id "a" and key "k" this is "?action=login&app_id=a&app_key=k", which openUrl
		// extends with "&"-joined device fields.
		String param = "?action=login&app_id="+appId+"&app_key="+appKey;
		openUrl(param);
	}

	private void pay(Intent intent){
		String server_id = intent.getStringExtra("server_id");
		String role_name = intent.getStringExtra("role_name");
		String server_name = intent.getStringExtra("server_name");
		// Amount defaults to 0 when the extra is missing. Only the server, role and callback
		// values are URL-encoded; ids and keys are appended as stored.
		int amount = intent.getIntExtra("amount",0);
		String callback = intent.getStringExtra("callback");

		String openId = sp.getString("openId","");
		String loginKey = sp.getString("loginKey","");

		String urlParams =  "?action=pay&app_id=" + appId + "&app_key=" + appKey
				+ "&server_id=" + Uri.encode(server_id) + "&role_name=" + Uri.encode(role_name) + "&server_name=" + Uri.encode(server_name)
				+ "&amount=" + amount + "&callback=" + Uri.encode(callback) + "&openId=" + openId + "&loginKey=" + loginKey;

		openUrl(urlParams);
	}

	private void openCenter(){
		String openId = sp.getString("openId","");
		String loginKey = sp.getString("loginKey","");
		String param = "?action=user&app_id="+appId+"&app_key="+appKey+"&open_id="+openId+"&login_key="+loginKey;

		openUrl(param);
	}

	private void openCustomerService() {
		CustomServiceManager.openCustomerService(mWebView, Constant.getConstomerServiceUrl(this), roleInfoParams);
	}

	private void openUrl(String urlParams){
		getDeviceInfo();

		// urlParams must begin with "?" because the device fields are appended with "&".
		String strUrl = Constant.getServerUrl(this) + "/static/" + styleName + "/client.html" + urlParams
				+ "&uuid=" + uuid + "&idfv=" + idfv + "&device_info=" + device_info + "&ver=" + ver + "&timestamp=" + timestamp;

		Log.i("GKInnerSdk", "openurl=" + strUrl);
		mWebView.loadUrl(strUrl);
	}
	private void getDeviceInfo() {
		if (uuid == "" | idfv == "" | device_info == "") {
			uuid = CommonUtils.getUUID(mContext);
			idfv = CommonUtils.getIDFV();
			device_info = CommonUtils.getDeviceInfo();

			Log.i("GKInnerSdk", uuid + "-" + idfv + "-" + device_info);
		}
	}

	private void returnError(String errMsg) {
		Intent intent = new Intent();
		intent.putExtra("err_msg", errMsg);
		dispatchResult(ERROR_ACTION_CODE, intent);
		finish();
	}

	/**
	 * Without a listener nothing happens, not even the account-change finish. An account change
	 * resets role parameters to just the customer-service app id and finishes before notifying.
	 */
	private void dispatchResult(int resultCode, Intent data) {
		if (mCallBack != null) {
			if(resultCode == CHANGE_ACCOUNT_ACTION_CODE){
				roleInfoParams = new CSRequestParams();
				roleInfoParams.setApp_id(appId_kefu);
				finish();
			}else if(resultCode == LOGIN_ACTION_CODE){

			}
			mCallBack.onEventDispatch(resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the page history; only when it can't go back is EXIT reported with
			// the current action code. The activity then finishes and the key also falls through
			// to super.
			if (mWebView.canGoBack() && (mWebView.getVisibility() == View.VISIBLE)) {
				// back page
				CommonUtils.showLog("the_url:" + mWebView.getUrl());
				mWebView.goBack();
				return true;
			} else {
				// back dispatch
				Intent intent = new Intent();
				intent.putExtra("action_code", current_action_code);
				dispatchResult(EXIT_ACTION_CODE, intent);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// menu
			mWebView.loadUrl("javascript:Core.menu()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Delivers file-picker results to the chooser callback held by CustomServiceManager.
		CustomServiceManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must be called before the activity starts; a null listener keeps the previous one.
	 */
	protected static void initCommon(Activity activity, int action_code, GKSDKListener mSdkCallBack) {
		mContext = activity;
		current_action_code = action_code;
		if(mSdkCallBack!=null){
			mCallBack = mSdkCallBack;
		}
	}

	@Override
	protected void onResume() {
		System.out.println("GKInnersdk-onresume");
		super.onResume();
		// Re-applies the 85% customer-service size on every resume, including a return from the
		// file picker.
		if(current_action_code == CUSTOMER_SERVICE_ACTION_CODE){
			fixScreenSize(0.85f, 0.85f);
		}
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

}
