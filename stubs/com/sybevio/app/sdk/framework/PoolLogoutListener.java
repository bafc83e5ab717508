// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the game's logout callback.
package com.sybevio.app.sdk.framework;

public interface PoolLogoutListener {
    void onLogoutSuccess();
}
