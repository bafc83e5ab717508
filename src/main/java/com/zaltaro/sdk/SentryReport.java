/*
 * Sends msg to Sentry at ERROR level, with four tags set on a scope that applies to this one event
 * only.
 */
package com.zaltaro.sdk;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

/**
 * 错误上报 Sentry, 由游戏初始化 Sentry
 */
public class SentryReport {

	public static void reportErrorRequestToSentry(String tag, String game, String sdk, String step, String msg) {
		Sentry.captureMessage(msg, SentryLevel.ERROR, scope -> {
			scope.setTag("tag", tag);
			scope.setTag("game", game);
			scope.setTag("sdk", sdk);
			scope.setTag("step", step);
		});
	}
}
