// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// what the game pays for.
package com.sybevio.app.sdk.framework;

public class PoolPayInfo {
    private String serverID;
    private String serverName;
    private String roleName;
    private String amount;
    private String exchange;
    private String custom;

    public String getServerID() { return serverID; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getExchange() { return exchange; }

    public void setExchange(String exchange) { this.exchange = exchange; }

    public String getCustom() { return custom; }

    public void setCustom(String custom) { this.custom = custom; }
}
