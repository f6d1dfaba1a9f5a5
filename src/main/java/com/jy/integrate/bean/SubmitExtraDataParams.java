/*
 * A role snapshot that the game fills before reporting to a channel. Every field has a getter and
 * a setter except rExInfo, which has a setter only and shows through toString. Every value other
 * than submitType is a string.
 */
package com.jy.integrate.bean;

/**
 * 角色数据。submitType：1 进入游戏，2 创建角色，3 角色升级，4 退出游戏。
 */
public class SubmitExtraDataParams {

    /**
     * Defaults to 0, which is none of the four listed types, so callers set it before submitting.
     */
    private int submitType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Levels and balances are strings, so a reader must parse them before comparing numbers.
     */
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String society;
    private String rExInfo;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    /**
     * There is no getter; toString is the only way to read this value.
     */
    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    @Override
    public String toString() {
        // Prints every field, null ones as null, in a single line for logs.
        return "SubmitExtraDataParams{submitType=" + submitType + ", serverId=" + serverId + ", serverName="
                + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleVIPLevel=" + roleVIPLevel + ", roleBalance=" + roleBalance + ", society=" + society
                + ", rExInfo=" + rExInfo + "}";
    }
}
