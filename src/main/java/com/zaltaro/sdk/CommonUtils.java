/*
 * Shared helpers for the SDK. They read key=value settings from an asset file, check whether a
 * package is installed, and keep a per-install identifier in the "params_info" preferences. They
 * also build device strings and log under one tag.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

public class CommonUtils {

	private static final String TAG = "GKSdk";

	/**
	 * 读取 assets 下配置文件中 key=value 的值, 没有时返回 ""
	 */
	public static String getConfigValueByName(Context context, String key, String file) {
		// The text before the first '=' is trimmed and compared with the key, so "appId = 10001"
		// gives "10001". The first matching line wins, and lines without '=' or starting with it
		// are skipped.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf('=');
				if (index > 0 && key.equals(line.substring(0, index).trim())) {
					return line.substring(index + 1).trim();
				}
			}
		} catch (Exception e) {
			// A missing or unreadable file is only logged, so callers get the same "" as for an
			// absent key.
			showLog("read " + file + " failed: " + e);
		}
		return "";
	}

	public static boolean isInstalledPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 设备唯一标识: 第一次生成后保存, 之后每次返回同一个值
	 */
	public static String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit() writes synchronously, so the id is already stored when it is returned.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 序列号
	 */
	@SuppressWarnings("deprecation")
	public static String getIDFV() {
		return Build.SERIAL;
	}

	public static String getDeviceInfo() {
		return "android" + Build.VERSION.RELEASE;
	}

	public static void showLog(String msg) {
		Log.i(TAG, msg);
	}
}
