// Stand-in for Google Play Billing's Purchase: one purchase the billing stand-in made, with the account id
// (the SDK's order id) given when it was launched; pending until paid.
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private final String productId;
    private final String obfuscatedAccountId;
    /**
     * The token is a random UUID here, not one Google Play issues.
     */
    private final String purchaseToken = UUID.randomUUID().toString();
    int purchaseState;

    Purchase(String productId, String obfuscatedAccountId, int purchaseState) {
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.purchaseState = purchaseState;
    }

    public String getProductId() {
        return productId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
