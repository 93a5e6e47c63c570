/*
 * Plain holder for the outcome of a payment, handed to PayListener.onCompleted. All five fields
 * are strings and stay null until set. Its setters return void rather than this, so unlike PayInfo
 * they cannot be chained. toString prints each field in single quotes for logging.
 */
package com.syroria.biguo.openapi;

/**
 * 支付结果
 *
 */

public class PayResult {
    /**
     * Price is kept as text exactly as given, so no number parsing or rounding happens in this
     * class.
     */
    private String price;
    private String cpOrder;
    private String productId;
    private String currency;
    private String mark;

    public String getCpOrder() {
        return cpOrder;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMark() {
        return mark;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Setters return nothing, so each value has to be set in a separate statement.
     */
    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "price='" + price + '\'' +
                ", cpOrder='" + cpOrder + '\'' +
                ", productId='" + productId + '\'' +
                ", currency='" + currency + '\'' +
                ", mark='" + mark + '\'' +
                '}';
    }
}
