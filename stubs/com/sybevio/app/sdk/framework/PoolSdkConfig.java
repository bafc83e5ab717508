// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the channel settings, read from poolsdk.properties on the class path; a missing key is null.
package com.sybevio.app.sdk.framework;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PoolSdkConfig {
    private static Properties config;

    public static synchronized String getConfigByKey(String key) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = PoolSdkConfig.class.getResourceAsStream("/poolsdk.properties")) {
                config.load(new InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                PoolSdkLog.logError("read poolsdk.properties failed: " + e);
            }
        }
        return config.getProperty(key);
    }
}
