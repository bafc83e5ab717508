/*
 * Adapts the GKSdkManager channel SDK and the AppLog analytics library to the PoolProxy interface,
 * and exposes the adapter as one shared instance. getChannelParams must run before onCreate,
 * because onCreate passes sdkChannelParams' app id and key to GKSdkManager.init. onCreate builds a
 * single GKSDKListener that receives init, login and account-change events; the same listener is
 * later handed to login and pay. A login event is verified through PoolLoginChecker and the result
 * goes to loginListener. pay creates a server order and arms the isPayPending flag, which the
 * pay-confirmation listener registered in onCreate clears on the first success.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.GKSDKListener;
import com.zaltaro.sdk.GKSdkManager;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.sdk.PayConfirmPolling;
import com.zaltaro.sdk.SentryReport;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.sybevio.app.sdk.framework.DeviceUtil;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.framework.PoolUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy{

    /**
     * Single event dispatcher shared by init, login and pay; it is null until onCreate runs.
     */
    private GKSDKListener finishLoginListener;
    /**
     * Birthday from the most recent login event, or "0" when that event had none; it is null
     * before any login.
     */
    private String birthday;
    /**
     * Assigned at the start of onCreate; initAppLog and updateRoleInfo read it.
     */
    private Activity mActivity;

    public void onResume(Activity activity){
        AppLog.onResume(activity);
        System.out.println("--");
        GKSdkManager.onResume(activity);
    }
    public void onPause(Activity activity){
        AppLog.onPause(activity);
    }


    /**
     * Lazily creates the shared instance, taking the class lock only while it is still null, so
     * concurrent first calls produce one object.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if(instance == null) {
                    instance = new PoolProxyChannel();
                }
            }

        }
        return instance;
    }
    private static PoolProxyChannel instance;

    /**
     * Package-private, so callers outside this package must go through getInstance.
     */
    PoolProxyChannel(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void getChannelParams() {
        // Replaces any earlier params object on each call; onCreate reads its app id and key.
        sdkChannelParams = new PoolChannelParams();
        sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));
        sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));
    }



    @Override
    public void onCreate(final Activity activity) {
        this.mActivity = activity;

        // Runs after mActivity is assigned, because AppLog.init receives mActivity.
        initAppLog();

        PoolSdkHelper.hasInit = true;

        finishLoginListener = new GKSDKListener() {
            @Override
            public void onEventDispatch(int actionCode, Intent eventIntent) {

                if(actionCode == GKInnerSdk.LOGIN_ACTION_CODE){
                    try{

                        // login_count arrives as a string extra. A missing or non-numeric value
                        // counts as 0, so the login itself still reaches loginCheck.
                        int loginCount = 0;
                        try {
                            loginCount = Integer.parseInt(eventIntent.getStringExtra("login_count"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        PoolSdkLog.logInfo("dog-login_count="+loginCount);


                        // Only a count of exactly 1 fires the register event, so later logins are
                        // not reported as registrations.
                        if (loginCount == 1){
                            GameReportHelper.onEventRegister("haibao", true);

                        }

                        birthday = eventIntent.getStringExtra("birthday");
                        if(birthday == null){
                            birthday = "0";
                        }
                        PoolSdkLog.logError("birthday="+birthday);

                        // An exception thrown here skips the floating window and the AppLog id
                        // logging below, since the surrounding catch covers all of them.
                        loginCheck(eventIntent);

                        // Runs for every login event; account change and onDestroy remove it.
                        MyWindowManager.createFloat(activity);

                        String ssid = AppLog.getSsid();
                        String did = AppLog.getDid();
                        String iid = AppLog.getIid();
                        PoolSdkLog.logInfo("toutiao=" + "ssid" + ssid + "--did=" + did + "--iid=" + iid);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(actionCode == GKInnerSdk.EXIT_ACTION_CODE){
                }else if(actionCode == GKInnerSdk.INIT_SUCCESS_CODE){
                    // callBackListener is called on the UI thread with code 11.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.poolSdkCallBack(11, "初始化成功");
                        }
                    });
                }else if(actionCode == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE){
                    // Account change removes the floating window before reporting logout, so the
                    // window does not outlive the session.
                    MyWindowManager.removeFloat();
                    logoutListener.onLogoutSuccess();
                }
            }
        };

        String isAutoLogin = PoolSdkConfig.getConfigByKey("isAutoLogin");
        boolean gameIsAutoLogin = isAutoLogin.equals("NO")?false:true;
        String isAlipayChange = PoolSdkConfig.getConfigByKey("isAlipayChange");
        boolean gameIsAlipayChange = isAlipayChange.equals("1")?true:false;

        // Registered before GKSdkManager.init, so it is already in place for any payment confirmed
        // after init.
        GKSdkManager.setPayListener(new PayConfirmPolling.PayConfirmPollingListener() {
         @Override
         public void paySuccess(String response) {

             PoolSdkLog.logInfo("收到支付成功回调=" + response);
                 // isPayPending is set only after an order is created here and cleared on the first
                 // success callback, so onPaySuccess and the purchase events go out at most once
                 // per order even if the polling listener reports success again.
                 if (isPayPending == true) {
                     isPayPending = false;
                     // onPaySuccess is posted to the UI thread before the response is parsed, so a
                     // malformed response still reports success.
                     activity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             if (payListenter != null) {
                                 payListenter.onPaySuccess("支付成功");
                             }
                         }
                     });
                     try {
                         JSONObject jsonObject = new JSONObject(response);
                         // A missing model_list throws JSONException, which is caught below, so no
                         // purchase events are sent.
                         JSONArray models = jsonObject.getJSONArray("model_list");
                         if (models.length() > 0) {
                             for (int i = 0; i < models.length(); i++) {
                                 // One purchase event per entry; game_amount is divided by 10 with
                                 // integer division, so "600" gives 60 and "65" gives 6.
                                 GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "人民币", true, Integer.parseInt(models.getJSONObject(i).getString("game_amount")) / 10);
                             }
                         }
                     }catch (JSONException e){
                         e.printStackTrace();
                     }
                 }
             }
         });
        // Passes the shared listener, so the init-success event arrives through the same
        // dispatcher as login events.
        GKSdkManager.init(activity, sdkChannelParams.getAppId(), sdkChannelParams.getAppKey(), PoolSdkConfig.getConfigByKey("sdkStyle"), PoolSdkConfig.getConfigByKey("appId_kefu"), finishLoginListener);

        // Per-role flags kept in the "hb_jrtt" preferences file; only jrttPay reads or writes
        // them.
        preferences = activity.getSharedPreferences("hb_jrtt" , Context.MODE_PRIVATE);
        editor = preferences.edit();
        
    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Sets up AppLog with the configured jrtt_appid; an empty channel parameter is replaced by the
     * literal "channel".
     */
    private void initAppLog() {
        String channel = PoolSdkHelper.getChannelParameter1();
        if (channel.equals("")) {
            channel = "channel";
        }
        InitConfig config = new InitConfig(PoolSdkConfig.getConfigByKey("jrtt_appid"), channel);
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                PoolSdkLog.logInfo("toutiao="+msg);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(mActivity, config);
    }

    @Override
    public String verifyRealName(Activity activity) {
        PoolSdkLog.logError("cp调verifyRealName="+birthday);
        // Returns "0" when the last login event carried no birthday, and null if no login event
        // has arrived yet.
        return birthday;
    }

    @Override
    public boolean hasChannelCenter(Activity activity) {
        return false;
    }

    @Override
    public void openChannelCenter(Activity activity) {

    }

    public boolean hasRealNameVerifyView(){
        PoolSdkLog.logError("hasRealNameVerifyView=false");
        return false;
    }

    private String loginCustomString;
    @Override
    public void login(Activity activity, String custom) {
        // Kept until the login event arrives; loginCheck copies it into the login info.
        loginCustomString = custom;
        GKSdkManager.login(activity, finishLoginListener);
    }
    private boolean isPayPending = false;
    boolean isPay = false;
    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {

        // sdkUserId is the open_id that loginCheck stored, so the order carries whatever value
        // that field held when pay was called.
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        createOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                // Armed before GKSdkManager.pay, so a success callback that arrives while pay is
                // still running is accepted.
                isPayPending = true;
                String serverId = poolPayInfo.getServerID();
                String serverName = poolPayInfo.getServerName();
                String roleName = poolPayInfo.getRoleName();
                String price = poolPayInfo.getAmount();
                String order_id = poolOrderInfo.getQueryId();
                Integer exchange = Integer.valueOf(poolPayInfo.getExchange());
                // Amount sent is price times exchange; for example price "6" with exchange "10"
                // gives 60.
                GKSdkManager.pay(activity, serverId,serverName,roleName,Integer.valueOf(price).intValue() * exchange.intValue(), order_id, finishLoginListener);

                try{
                    JSONObject uploadParam = new JSONObject();

                    // Analytics failures are caught here, after GKSdkManager.pay has already been
                    // called, so they cannot undo the payment call.
                    uploadParam.put("amount", Integer.valueOf(poolPayInfo.getAmount()));
                    uploadParam.put("orderId", poolOrderInfo.getQueryId());

                    AppLog.onEventV3("submit_payment", uploadParam);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onCreateOrderFailed(String msg) {
                // isPayPending stays unchanged on this path, so no success can be reported for an
                // order that was never created.
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), msg);
                }
                SentryReport.reportErrorRequestToSentry("toutiao", PoolSdkConfig.getConfigByKey("gamesimplename"),
                        PoolSdkConfig.getConfigByKey("sdksimplename"), "Create_Order", msg);
            }

        });


    }


    /**
     * Reads token, timestamp and open_id from the login intent; open_id becomes sdkUserId, which
     * later orders use, and AppLog's user id.
     */
    private void loginCheck(Intent eventIntent) throws Exception {
        String token = eventIntent.getStringExtra("token");
        String timestamp = eventIntent.getStringExtra("timestamp");
        sdkUserId = eventIntent.getStringExtra("open_id");
        PoolSdkLog.logInfo("timestamp = " + timestamp + " openid = " + sdkUserId);
        AppLog.setUserUniqueID(sdkUserId);
        PoolLoginInfo info = createLoginInfo();
        info.setToken(token);
        info.setTimestamp(timestamp);
        info.setOpenId(sdkUserId);
        info.setCustom(loginCustomString);
        PoolLoginChecker loginCheck = new PoolLoginChecker(info, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                loginListener.onLoginSuccess(info);
            }

            @Override
            public void onLoginFailed(String msg) {
                SentryReport.reportErrorRequestToSentry("toutiao", PoolSdkConfig.getConfigByKey("gamesimplename"),
                        PoolSdkConfig.getConfigByKey("sdksimplename"), "Login_Check", msg);
                loginListener.onLoginFailed(msg);
            }
        });
        // The outcome arrives through the listener above; a failure is reported to Sentry before
        // loginListener hears of it.
        loginCheck.startCheck();
    }



    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {

        // Customer-service role data is updated for every callType, even those that send no AppLog
        // event.
        updateRoleInfo(poolRoleInfo);

        String callType = poolRoleInfo.getCallType();
        PoolSdkLog.logError("submitRoleData:" + callType);
        Log.e("Poolsdk", "submitRoleData:" + callType);
        Log.e("Poolsdk", "submitRoleData:-poolroleinfo=" + poolRoleInfo.verboseInfo());

        //进入游戏 1 ：选择角色进入游戏
        if(callType.equals("2")){ //创建角色 2
        } //3 ：升级
        try{
            JSONObject uploadParam = new JSONObject();
            uploadParam.put("RoleChangeTime", poolRoleInfo.getRoleChangeTime());
            uploadParam.put("RoleCTime", poolRoleInfo.getRoleCTime());
            uploadParam.put("Custom", poolRoleInfo.getCustom());
            uploadParam.put("Diamond", Integer.valueOf(poolRoleInfo.getDiamond()));
            uploadParam.put("PartyName", poolRoleInfo.getPartyName());
            uploadParam.put("RoleID", poolRoleInfo.getRoleID());
            uploadParam.put("RoleLevel", Integer.valueOf(poolRoleInfo.getRoleLevel()));
            uploadParam.put("RoleName", poolRoleInfo.getRoleName());
            uploadParam.put("RoleSex", poolRoleInfo.getRoleSex());
            uploadParam.put("RoleType", poolRoleInfo.getRoleType());
            uploadParam.put("ServerID", Integer.valueOf(poolRoleInfo.getServerID()));
            uploadParam.put("ServerName", poolRoleInfo.getServerName());
            uploadParam.put("VipLevel", Integer.valueOf(poolRoleInfo.getVipLevel()));
            PoolSdkLog.logError("uploadParam:" + uploadParam.toString());


            // Only "1" sends enterGame and "3" sends roleUpgrade; "2" and any other value send
            // nothing to AppLog.
            if(callType.equals("1")){
                AppLog.onEventV3("enterGame", uploadParam);
            }
            if(callType.equals("3")){
                AppLog.onEventV3("roleUpgrade", uploadParam);
            }


        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Copies role, server and device details into CSRequestParams for GKSdkManager; it reads
     * mActivity, so onCreate must have run first.
     */
    private void updateRoleInfo(PoolRoleInfo poolRoleInfo) {
        CSRequestParams csRequestParams = new CSRequestParams();
        csRequestParams.setApp_id(PoolSdkConfig.getConfigByKey("appId_kefu"));
        csRequestParams.setVip(poolRoleInfo.getVipLevel());
        csRequestParams.setPlayer_id(poolRoleInfo.getRoleID());
        csRequestParams.setPlayer_name(poolRoleInfo.getRoleName());
        csRequestParams.setPhone_type(DeviceUtil.getPhoneType(mActivity));
        csRequestParams.setNetwork_type(DeviceUtil.getDeviceNetworkType(mActivity));
        csRequestParams.setServer_name(poolRoleInfo.getServerName());
        csRequestParams.setServer_id(poolRoleInfo.getServerID());
        csRequestParams.setChannel_name(PoolUtils.getAppName(mActivity));
        GKSdkManager.updateRoleInfo(csRequestParams);
    }

    /**
     * With VIP level 0 or below nothing happens; with level 2 and no stored flag for the role id,
     * it writes true under that id and commits synchronously, so the next call with the same role
     * finds the record.
     */
    private void jrttPay(PoolRoleInfo poolRoleInfo) {
        int vipLevel = Integer.valueOf(poolRoleInfo.getVipLevel());
        if (vipLevel > 0) {
            PoolSdkLog.logError("VIP等级 大于等于 0");
            isPay = true;
            //查询 sp 记录
            boolean hadPay = preferences.getBoolean(poolRoleInfo.getRoleID(), false);
            if (hadPay == false) { //没有记录， 则 保存 此记录
                isPay = true;
                editor.putBoolean(poolRoleInfo.getRoleID(), true);
                editor.commit();
                PoolSdkLog.logError("无记录，传头条统计");
            }
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        // Removes the floating window before the base class tears down.
        MyWindowManager.removeFloat();
        super.onDestroy(activity);
    }
}
