/*
 * Holds the fields of one payment in plain getters and setters with no checks, so each string
 * starts null and money 0 until set. The example game sets the product, amount, role, server,
 * order id, rExInfo and notify URL before it calls startPay. oExInfo and channelProductId are left
 * for the SDK to fill.
 */
package com.jy.integrate.bean;

/**
 * 支付参数：游戏填写商品与角色，SDK填入服务端返回的订单号与渠道参数
 */
public class PayParams {

    private String productId;
    private String productName;
    /**
     * A plain int with no unit or range checked here; the example game sets 6.
     */
    private int money;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String orderId;
    private String rExInfo;
    private String notifyUrl;
    private String oExInfo;
    private String channelProductId;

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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getoExInfo() {
        return oExInfo;
    }

    public void setoExInfo(String oExInfo) {
        this.oExInfo = oExInfo;
    }

    /**
     * Set but never read through a getter; the value appears only in toString.
     */
    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    @Override
    public String toString() {
        // rExInfo, notifyUrl and oExInfo are left out of this text.
        return "PayParams{productId=" + productId + ", productName=" + productName + ", money=" + money
                + ", serverId=" + serverId + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", orderId=" + orderId + ", channelProductId=" + channelProductId + "}";
    }
}
