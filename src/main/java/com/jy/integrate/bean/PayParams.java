/*
 * A mutable holder of order fields, filled by the game with server, role and product data. Several
 * fields, such as serverName, roleVIPLevel, roleBalance, coinType and exchangeRate, have setters
 * only and are visible just through toString. Money, levels and balances are kept as strings.
 */
package com.jy.integrate.bean;

/**
 * 支付参数：游戏下单时填写，SDKJY.startPay 用它向服务器下单，服务器返回的订单号和扩展信息再写回这里交给渠道支付。
 */
public class PayParams {

    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleBalance;
    private String roleParty;
    private String exchangeRate;
    private String money;
    private String coinType;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * count is the only int field, and it defaults to 0 when never set; every other field is a
     * String that defaults to null.
     */
    private int count;
    private String notifyUrl;
    private String rExInfo;
    private String oExInfo;
    private String channelProductId;

    public String getOrderId() {
        return orderId;
    }

    /**
     * After ordering, the server's order number is written here, replacing any value the game set
     * earlier.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /** 金额，单位：元，整数字符串 */
    public String getMoney() {
        return money;
    }

    /**
     * Pass whole yuan as a string, for example "6" for a 6-yuan item.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /** 游戏透传信息 */
    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    /** 服务器下单后返回的扩展信息 */
    public String getoExInfo() {
        return oExInfo;
    }

    /**
     * Filled from the server's order response, not by the game.
     */
    public void setoExInfo(String oExInfo) {
        this.oExInfo = oExInfo;
    }

    /**
     * A channel product id kept apart from productId; with no getter, it shows only through
     * toString.
     */
    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    /**
     * Prints every field, including notifyUrl and the server-returned values, so one log line
     * shows the whole order.
     */
    @Override
    public String toString() {
        return "PayParams{orderId=" + orderId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleVIPLevel=" + roleVIPLevel + ", roleBalance=" + roleBalance + ", roleParty=" + roleParty
                + ", exchangeRate=" + exchangeRate + ", money=" + money + ", coinType=" + coinType
                + ", productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
                + ", count=" + count + ", notifyUrl=" + notifyUrl + ", rExInfo=" + rExInfo
                + ", oExInfo=" + oExInfo + ", channelProductId=" + channelProductId + "}";
    }
}
