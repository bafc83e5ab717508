// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the sign-in check, not rebuilt: it answers from the info it is given, success when the
// channel's result carries an open id, a token and a numeric timestamp.
package com.sybevio.app.sdk.framework;

import android.text.TextUtils;

public class PoolLoginChecker {
    private final PoolLoginInfo info;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo info, PoolLoginListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void startCheck() {
        String timestamp = info.getTimestamp();
        if (TextUtils.isEmpty(info.getOpenId()) || TextUtils.isEmpty(info.getToken())
                || TextUtils.isEmpty(timestamp) || !TextUtils.isDigitsOnly(timestamp)) {
            listener.onLoginFailed("login check failed: open_id=" + info.getOpenId() + " timestamp=" + timestamp);
        } else {
            listener.onLoginSuccess(info);
        }
    }
}
