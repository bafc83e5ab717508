package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the GKInnerSdk activity that a GKSdkManager call fired, and plays its page,
 * which the WebView does not load under Robolectric.
 */
public class SdkPages {

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each started activity is
	 * returned only once.
	 */
	public static GKInnerSdk startedSdk(Activity game) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GKInnerSdk.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GKInnerSdk.class, intent).setup().get();
	}

	public static WebView webView(Activity sdk) {
		ViewGroup content = sdk.findViewById(android.R.id.content);
		// This expects the WebView as the first child of the first child of the content view. Any
		// other layout fails the cast.
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	public static String loadedUrl(Activity sdk) {
		return shadowOf(webView(sdk)).getLastLoadedUrl();
	}

	/** The link the page opens. */
	public static boolean page(Activity sdk, String url) {
		// Calls the client directly, as if the page had navigated to url.
		return shadowOf(webView(sdk)).getWebViewClient().shouldOverrideUrlLoading(webView(sdk), url);
	}

	/** Waits up to 15 s for a background thread's result, running what it posts to the main thread. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// On timeout this returns without failing, so the caller has to assert the result. idle
		// runs what the thread posted, which would not run otherwise.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
