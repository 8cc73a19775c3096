/*
 * Mutable order bean: strings default to "", amount to 0 and count to 1. count and extrasParams
 * have getters but no setters, so here they stay 1 and "".
 */
package com.lanrenia.sdk.market.data.model;

/**
 * The game's order. amount is in fen.
 */
public class OrderInfo {
    private String cpOrderID = "";
    private String productID = "";
    private String productName = "";
    private String productDesc = "";
    /**
     * A whole number of fen, for example 6.48 yuan is 648; nothing checks that it is positive.
     */
    private int amount;
    private int count = 1;
    private String extrasParams = "";

    public String getCPOrderID() {
        return cpOrderID;
    }

    public void setCPOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    @Override
    public String toString() {
        // count and extrasParams are left out.
        return "OrderInfo{cpOrderID='" + cpOrderID + "', productID='" + productID + "', productName='" + productName
                + "', productDesc='" + productDesc + "', amount=" + amount + "}";
    }
}
