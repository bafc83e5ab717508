/*
 * Static entry points for the game. init stores app parameters in the "params_info" preferences
 * and reports INIT_SUCCESS_CODE. login, pay, openUserCenter and openCustomerService each set
 * GKInnerSdk's static action code through initCommon before starting that activity, because its
 * onCreate reads the code. isOpenPay and mListener gate payment-confirm polling in onResume and
 * after login.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltaro.kefu.CSRequestParams;

public class GKSdkManager {

    protected static boolean isOpenPay = false;//是否已跳转微信或者支付宝
    protected static PayConfirmPolling.PayConfirmPollingListener mListener;//支付回调

    /**
     *  初始化
     * @param activity 游戏主activity
     * @param aid 游戏id
     * @param akey 游戏key
     * @param styleName 游戏皮肤名
     * @param aKefu 客服aid
     */
    public static void init(Activity activity, String aid, String akey, String styleName,
                            String aKefu, GKSDKListener mSdkCallBack){
        // The keys must match those GKInnerSdk.initParams reads; commit is synchronous, so a
        // launch right after init sees them.
        SharedPreferences sp = activity.getSharedPreferences("params_info",Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("appId",aid);
        edit.putString("appKey",akey);
        edit.putString("styleName",styleName);
        edit.putString("appId_kefu",aKefu);
        edit.commit();

        // The listener is called directly but not stored, so it must be non-null; results from
        // other calls go to the listener passed to login or pay.
        mSdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
    }

    /**
     * sdk登录
     * @param activity 当前游戏主界面
     * @param mSdkCallBack sdk回调
     */
    public static void login(Activity activity, GKSDKListener mSdkCallBack) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.LOGIN_ACTION_CODE, mSdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * sdk支付
     * @param activity 当前游戏主Activity
     * @param serverId 游戏服务器id
     * @param serverName 游戏服务器名字
     * @param roleName 角色名字
     * @param amount 支付金额
     * @param callback cp 标记
     * @param mSdkCallBack sdk回调
     */
    public static void pay(Activity activity, String serverId, String serverName, String roleName, int amount,
                           String callback, GKSDKListener mSdkCallBack) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.PAY_ACTION_CODE, mSdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        // Extra names must match those GKInnerSdk.pay reads.
        intent.putExtra("server_id", serverId);
        intent.putExtra("server_name", serverName);
        intent.putExtra("role_name", roleName);
        intent.putExtra("amount", amount);
        intent.putExtra("callback",callback);
        activity.startActivity(intent);
    }

    /**
     * 打开用户中心
     * @param activity 当前游戏主activity
     */
    public static void openUserCenter(Activity activity) {
        // Passing null keeps the listener from an earlier login or pay.
        GKInnerSdk.initCommon(activity, GKInnerSdk.CENTER_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 打开用户客服
     * @param activity 当前游戏主activity
     */
    public static void openCustomerService(Activity activity){
        GKInnerSdk.initCommon(activity,GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }
    /**
     * 更改客服角色信息 登录后调用此方法更新角色信息
     * @param requestParams
     */
    public static void updateRoleInfo(CSRequestParams requestParams){
        // Replaces the shared object used when customer service opens; an account change rebuilds
        // it with only the app id.
        GKInnerSdk.roleInfoParams = requestParams;
    }

    /**
     * 支付宝,微信支付回调结果
     * @param listener
     */
    public static void setPayListener(PayConfirmPolling.PayConfirmPollingListener listener){
        mListener = listener;
    }

    public static void onResume(Activity activity){
        // Polls only when a payment app has been opened and a listener is set.
        if(mListener!=null&&isOpenPay){
            PayConfirmPolling.polling(activity,mListener);
        }
    }

}
