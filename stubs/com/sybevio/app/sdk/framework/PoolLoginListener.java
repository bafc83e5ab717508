// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the game's login callback.
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo info);

    void onLoginFailed(String msg);
}
