/*
 * Looks up resource ids by name through Resources.getIdentifier. The status bar height is the one
 * exception: it is read from the platform's "android" package.
 */
package com.zaltaro.sdk;

import android.content.Context;

/**
 * 按名字查找资源 id, 资源在应用自己的包里
 */
public class ResourceUtils {

	public static int getStatuBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when nothing matches, so a missing dimen gives 0 here.
		// getDimensionPixelSize below would instead throw for an unknown name.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getDimensionPixelSize(Context context, String name) {
		return context.getResources().getDimensionPixelSize(getIdentifier(context, name, "dimen"));
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
