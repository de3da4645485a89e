/*
 * Plain holder for one recharge request's fields: the buyer's uid, server and role, amount and
 * count, subject and description, extra parameters, order number, notify and callback URLs, a
 * quantifier and a goods id. Every field has a getter and setter that store and return the value
 * as given. There is no validation, and no defaults beyond Java's zero for ints and null for
 * strings.
 */
package com.dorvilix.yxm.been;

public class RechargeInfoBeen {

    private String uid;
    private int serverId;
    private String userRoleName;
    private int userRoleId;
    private int userLevel;
    /**
     * amount and count are plain ints with no range check, so zero or negative values are stored
     * and returned unchanged.
     */
    private int amount;
    private int count;
    private String subject;
    private String desc;
    private String extrasParams;
    private String cpOrderNo;
    /**
     * notifyUrl and callbackUrl are two separate strings, each kept without parsing or format
     * checks.
     */
    private String notifyUrl;
    private String callbackUrl;
    private String userServer;

    /**
     * Reads a field declared at the bottom of the class. Java resolves fields regardless of
     * declaration order, so this works like the other getters.
     */
    public String getQuantifier() {
        return quantifier;
    }

    public int getAmount() {
        return amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getCount() {
        return count;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getUserRoleId() {
        return userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public String getUserServer() {
        return userServer;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserRoleId(int userRoleId) {
        this.userRoleId = userRoleId;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    /**
     * quantifier and goodsId sit after the accessors but behave like the other fields, holding
     * null until their setters run.
     */
    private String quantifier;
    private String goodsId;

}
