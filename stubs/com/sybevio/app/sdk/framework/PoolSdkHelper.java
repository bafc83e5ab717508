// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// its shared state and the channel's extra parameter (the setting channelParameter1, "" when unset).
package com.sybevio.app.sdk.framework;

public class PoolSdkHelper {
    public static boolean hasInit = false;

    public static String getChannelParameter1() {
        String value = PoolSdkConfig.getConfigByKey("channelParameter1");
        return value == null ? "" : value;
    }
}
