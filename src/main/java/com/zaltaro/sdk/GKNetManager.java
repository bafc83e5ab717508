/*
 * Talks to the SDK server over HTTP. request() runs on the caller's thread, reads the whole
 * response body as UTF-8 and disconnects in every case. sendAppErrorMsg wraps it on a new thread
 * to post error reports to the app_error path without waiting.
 */
package com.zaltaro.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与 sdk 服务器通讯
 */
public class GKNetManager {

	private static final int TIMEOUT = 10000;

	/**
	 * 网页加载错误上报, 后台线程发送, 失败只打日志
	 */
	public static void sendAppErrorMsg(final String errorInfo) {
		// The context is captured before the thread starts, so a later change to
		// GKInnerSdk.mContext does not affect this report.
		final Context context = GKInnerSdk.mContext;
		new Thread(() -> {
			try {
				request(Constant.getServerUrl(context) + "/sdk/app_error", errorInfo);
			} catch (Exception e) {
				CommonUtils.showLog("sendAppErrorMsg failed: " + e);
			}
		}).start();
	}

	/**
	 * body 为 null 时 GET, 否则 POST json; 返回服务器应答
	 */
	static String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			// getInputStream throws for HTTP status 400 and above, so an error answer reaches the
			// caller as an IOException rather than as a body.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream response = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					response.write(buffer, 0, n);
				}
				return response.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}
}
