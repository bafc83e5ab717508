/*
 * Turns a query string into string extras. Pairs without '=' or with an empty name are dropped, a
 * repeated name keeps its last value, and "a%20b" becomes "a b".
 */
package com.zaltaro.sdk;

import android.content.Intent;
import android.net.Uri;

/**
 * 把 sdk://exit?a=1&b=2 的参数部分转成 Intent, 每个参数一个字符串 extra
 */
public class DisposeReponseResult {

	public static Intent disposeReponseResult(String query) {
		Intent intent = new Intent();
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				intent.putExtra(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
			}
		}
		return intent;
	}
}
