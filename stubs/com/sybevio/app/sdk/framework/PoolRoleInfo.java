// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// the role data the game submits.
package com.sybevio.app.sdk.framework;

public class PoolRoleInfo {
    private String callType;
    private String roleChangeTime;
    private String roleCTime;
    private String custom;
    private String diamond;
    private String partyName;
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String roleSex;
    private String roleType;
    private String serverID;
    private String serverName;
    private String vipLevel;

    public String getCallType() { return callType; }

    public void setCallType(String callType) { this.callType = callType; }

    public String getRoleChangeTime() { return roleChangeTime; }

    public void setRoleChangeTime(String roleChangeTime) { this.roleChangeTime = roleChangeTime; }

    public String getRoleCTime() { return roleCTime; }

    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }

    public String getCustom() { return custom; }

    public void setCustom(String custom) { this.custom = custom; }

    public String getDiamond() { return diamond; }

    public void setDiamond(String diamond) { this.diamond = diamond; }

    public String getPartyName() { return partyName; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public String getRoleID() { return roleID; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleSex() { return roleSex; }

    public void setRoleSex(String roleSex) { this.roleSex = roleSex; }

    public String getRoleType() { return roleType; }

    public void setRoleType(String roleType) { this.roleType = roleType; }

    public String getServerID() { return serverID; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getVipLevel() { return vipLevel; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public String verboseInfo() {
        return "PoolRoleInfo{callType=" + callType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleSex=" + roleSex + ", roleType=" + roleType
                + ", roleCTime=" + roleCTime + ", roleChangeTime=" + roleChangeTime + ", vipLevel=" + vipLevel
                + ", diamond=" + diamond + ", partyName=" + partyName + ", serverID=" + serverID
                + ", serverName=" + serverName + ", custom=" + custom + "}";
    }
}
