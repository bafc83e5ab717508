// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the answer of an order creation.
package com.sybevio.app.sdk.framework;

public interface PoolPayOrderListener {
    void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo);

    void onCreateOrderFailed(String msg);
}
