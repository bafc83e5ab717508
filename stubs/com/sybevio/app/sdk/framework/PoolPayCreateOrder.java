// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the billing service's order creation, not rebuilt: it makes the order id from its input and
// fails without a logged-in user. The service at the given url is not called.
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.text.TextUtils;

public class PoolPayCreateOrder {
    private static int orderCount;
    private final PoolPayInfo payInfo;
    private final String userId;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
        this.payInfo = payInfo;
        this.userId = userId;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        if (TextUtils.isEmpty(userId)) {
            listener.onCreateOrderFailed("create order failed: no logged-in user");
            return;
        }
        listener.onCreateOrderSuccess(new PoolPayOrderInfo(userId + "_" + payInfo.getServerID() + "_"
                + System.currentTimeMillis() + "_" + (++orderCount)));
    }
}
