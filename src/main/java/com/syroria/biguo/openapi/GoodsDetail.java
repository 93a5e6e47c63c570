/*
 * Product entry holding price, goods id and currency, all kept as strings. Price is never parsed
 * here.
 */
package com.syroria.biguo.openapi;

public class GoodsDetail {
    private String price;
    private String goodsId;
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The label is "Detail", not the class name, and null fields print as null.
     */
    @Override
    public String toString() {
        return "Detail{" +
                "price='" + price + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
