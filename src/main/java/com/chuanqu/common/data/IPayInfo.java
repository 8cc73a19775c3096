/*
 * Immutable record of productId, cpOrderId, productName and orderId. It has no getters, so
 * toString is the only way the values leave the object.
 */
package com.chuanqu.common.data;

public class IPayInfo {
    private final String productId;
    private final String cpOrderId;
    private final String productName;
    private final String orderId;

    public IPayInfo(String productId, String cpOrderId, String productName) {
        // The three-argument form fills orderId with an empty string rather than null, so toString
        // prints orderId=''.
        this(productId, cpOrderId, productName, "");
    }

    public IPayInfo(String productId, String cpOrderId, String productName, String orderId) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "IPayInfo{productId='" + productId + "', cpOrderId='" + cpOrderId
                + "', productName='" + productName + "', orderId='" + orderId + "'}";
    }
}
