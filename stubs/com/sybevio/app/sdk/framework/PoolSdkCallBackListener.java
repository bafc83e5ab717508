// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the game's general callback.
package com.sybevio.app.sdk.framework;

public interface PoolSdkCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
