// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the login result handed to the game.
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
    private String token;
    private String timestamp;
    private String openId;
    private String custom;

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getTimestamp() { return timestamp; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getOpenId() { return openId; }

    public void setOpenId(String openId) { this.openId = openId; }

    public String getCustom() { return custom; }

    public void setCustom(String custom) { this.custom = custom; }
}
