/*
 * Carries a payment order that the game fills in through setters and reads back through getters,
 * with the amount stored as a double but returned as text. toString() writes the id, goods,
 * currency, subject and amount as a JSON object; extrasParams is not included in it.
 */
package com.torrora.android.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** An order the game asks the SDK to pay; toString() is the JSON that Core keeps and reads back. */
public class QGOrderInfo {
    private String productOrderId;
    private String goodsId;
    private String orderSubject;
    private double amount;
    private String suggestCurrency;
    private String extrasParams;

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    /**
     * String.valueOf gives decimal text: 9.99 reads "9.99", an unset amount reads "0.0", and NaN
     * or infinity read "NaN" or "Infinity".
     */
    public String getAmount() {
        return String.valueOf(amount);
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put drops the key when its value is null, so unset string fields are left
            // out of the JSON rather than written as null.
            JSONObject json = new JSONObject()
                    .put("productOrderId", productOrderId)
                    .put("goodsId", goodsId)
                    .put("suggestCurrency", suggestCurrency)
                    .put("orderSubject", orderSubject);
            // JSON has no NaN or infinity: such an amount is left out and reads back as NaN.
            return (Double.isNaN(amount) || Double.isInfinite(amount) ? json : json.put("amount", amount)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
