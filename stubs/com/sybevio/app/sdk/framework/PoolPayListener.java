// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the game's pay callback.
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
    void onPaySuccess(String msg);

    void onPayFailed(String custom, String msg);
}
