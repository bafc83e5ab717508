// Stand-in for the AppLog analytics SDK (not served by the package registries): ids are made at
// init, and every event goes to the configured ILogger instead of the analytics service.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class AppLog {
    private static InitConfig config;
    private static String did;
    private static String iid;
    private static String ssid;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        log("init aid=" + config.aid + " channel=" + config.channel + " package=" + context.getPackageName());
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("user_unique_id=" + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        log("event " + event + " " + params + " user_unique_id=" + userUniqueId);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSsid() {
        return ssid;
    }

    private static void log(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
