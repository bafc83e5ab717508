/*
 * Polls the server's pay_confirm path on a background thread for the stored openId and loginKey,
 * up to POLLING_TIMES tries one interval apart. It stops at the first answer with a non-empty
 * model_list, clears GKSdkManager.isOpenPay, and hands the raw response to the listener.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从微信或支付宝返回后, 向 sdk 服务器轮询当前用户的支付是否到账
 */
public class PayConfirmPolling {

	static final int POLLING_TIMES = 5;
	static final long POLLING_INTERVAL = 1000;

	public interface PayConfirmPollingListener {
		void paySuccess(String response);
	}

	public static void polling(Activity activity, final PayConfirmPollingListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
		// Both values come from the preferences written at login; missing ones are sent as empty
		// strings.
		final String url = Constant.getServerUrl(activity) + "/sdk/pay_confirm?open_id=" + Uri.encode(sp.getString("openId", ""))
				+ "&login_key=" + Uri.encode(sp.getString("loginKey", ""));
		new Thread(() -> {
			for (int i = 0; i < POLLING_TIMES; i++) {
				try {
					if (i > 0) {
						Thread.sleep(POLLING_INTERVAL);
					}
					// A failed request or an unparsable body is logged and still uses up one of
					// the tries.
					String response = GKNetManager.request(url, null);
					JSONArray models = new JSONObject(response).optJSONArray("model_list");
					// 有到账记录即支付成功
					if (models != null && models.length() > 0) {
						GKSdkManager.isOpenPay = false;
						// paySuccess runs on this polling thread, not on the main thread.
						listener.paySuccess(response);
						return;
					}
				} catch (Exception e) {
					CommonUtils.showLog("pay confirm failed: " + e);
				}
			}
		}).start();
	}
}
