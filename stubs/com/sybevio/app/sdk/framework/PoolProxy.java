// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the base class of a channel. The host hands it the game's listeners through the setters and
// calls the channel's methods.
package com.sybevio.app.sdk.framework;

import android.app.Activity;

public abstract class PoolProxy {
    protected PoolChannelParams sdkChannelParams;
    protected String sdkUserId;
    protected PoolSdkCallBackListener callBackListener;
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    protected PoolPayListener payListenter;

    public void setCallBackListener(PoolSdkCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setLoginListener(PoolLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(PoolLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setPayListener(PoolPayListener payListener) {
        this.payListenter = payListener;
    }

    public abstract void getChannelParams();

    public abstract void onCreate(Activity activity);

    public abstract void login(Activity activity, String custom);

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract String verifyRealName(Activity activity);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy(Activity activity) {
    }

    protected PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    protected String createPayCreateOrderUrl() {
        return "pool://pay/createOrder?appId=" + sdkChannelParams.getAppId();
    }
}
