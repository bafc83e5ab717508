/*
 * Gives the server and customer service URLs, looked up by key in sdkconf.ini through CommonUtils,
 * plus a public flag isShowKefu that defaults to true.
 */
package com.zaltaro.sdk;

import android.content.Context;

public class Constant {

	public static boolean isShowKefu = true;

	public static String getServerUrl(Context context) {
		return CommonUtils.getConfigValueByName(context, "SERVER_URL", "sdkconf.ini");
	}

	public static String getConstomerServiceUrl(Context context) {
		return CommonUtils.getConfigValueByName(context, "CONSTOMER_SERVICE_URL", "sdkconf.ini");
	}

}
