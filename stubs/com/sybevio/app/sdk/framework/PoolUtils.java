// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the app's name.
package com.sybevio.app.sdk.framework;

import android.content.Context;

public class PoolUtils {
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
