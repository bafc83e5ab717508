package com.zaltaro.sdk;

import android.content.Intent;

/**
 * sdk回调: actionCode 为 GKInnerSdk 的行为码, eventIntent 带回结果参数(可能为 null)
 */
public interface GKSDKListener {

	/**
	 * Called once for each finished action, with a null intent when there is nothing to report.
	 */
	void onEventDispatch(int actionCode, Intent eventIntent);

}
