// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the channel's app id and key.
package com.sybevio.app.sdk.framework;

public class PoolChannelParams {
    private String appId;
    private String appKey;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getAppKey() { return appKey; }

    public void setAppKey(String appKey) { this.appKey = appKey; }
}
