/*
 * Mutable payment request that a game fills in and passes to MinjieGameSdk.pay. Each setter
 * returns this, so a request can be built in one chained expression. Fields not set stay null,
 * productCount stays 0, while localPrice and localCurrency start as empty strings. toString
 * renders the values as a quoted key-value text fragment for logging.
 */
package com.syroria.biguo.openapi;

/**
 * 支付信息
 *
 */

public class PayInfo {
    /**
     * 商品金额
     */
    private String amount;

    /**
     * 货币类型
     */
    private String currency;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 商品ID
     */
    private String productId;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 签名
     */
    private String sign;

    /**
     * 透传信息
     */
    private String extend;

    /**
     * 购买商品数量
     */
    private long productCount;

    /**
     * 角色信息
     */
    private RoleData roleData;

    /**
     * 本地货币价格
     */
    private String localPrice = "";

    /**
     * 本地货币
     */
    private String localCurrency = "";


    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtend() {
        return extend;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public RoleData getRoleData() {
        return roleData;
    }

    public String getSign() {
        return sign;
    }


    /**
     * Every setter returns this for chaining, for example new
     * PayInfo().setAmount("0.99").setCurrency("USD").setProductCount(1) yields one object with all
     * three values set.
     */
    public PayInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayInfo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public PayInfo setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
        return this;
    }

    public PayInfo setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
        return this;
    }

    public PayInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * A long is taken and stored unchanged; no range is checked here, so zero or a negative count
     * passes through as given.
     */
    public PayInfo setProductCount(long productCount) {
        this.productCount = productCount;
        return this;
    }

    public PayInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public PayInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    /**
     * Stores the caller's RoleData reference, so later changes to that object also show up in this
     * request and in its toString.
     */
    public PayInfo setRoleData(RoleData roleData) {
        this.roleData = roleData;
        return this;
    }

    public PayInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    @Override
    public String toString() {
        // The output starts with the key "PayInfo" before the brace, numbers such as productCount
        // appear unquoted, and the role is written under the key roleInfo using RoleData's own
        // toString. Any field that was never set prints as the text null.
        return "\"PayInfo\":{" +
                "\"amount\":\"" + amount + '\"' +
                ",\"orderNo\":\"" + orderNo + '\"' +
                ",\"productId\":\"" + productId + '\"' +
                ",\"productName\":\"" + productName + '\"' +
                ",\"sign\":\"" + sign + '\"' +
                ",\"extend\":\"" + extend + '\"' +
                ",\"productCount\":" + productCount +
                ",\"roleInfo\":" + roleData +
                ",\"currency\":\"" + currency + '\"' +
                ",\"localPrice\":\"" + localPrice + '\"' +
                ",\"localCurrency\":\"" + localCurrency + '\"' +
                '}';
    }
}
