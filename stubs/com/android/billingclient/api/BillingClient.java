// Stand-in for Google Play Billing's BillingClient: answers from a product list that a run fills.
// A purchase is not paid unless a test's own call (answerNextPurchase) sets the answer for the next one;
// a pending purchase stays listed until completePending, and every paid one until it is consumed.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;

    public enum Answer { UNPAID, PAID, PENDING, CANCELLED }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String debugMessage, Purchase purchase);
    }

    public static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static Answer nextAnswer = Answer.UNPAID;

    public static void answerNextPurchase(Answer answer) {
        nextAnswer = answer;
    }

    public static void completePending() {
        for (Purchase purchase : purchases) {
            purchase.purchaseState = Purchase.PURCHASED;
        }
    }

    public static List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : products) {
            if (productIds.contains(details.getProductId())) {
                found.add(details);
            }
        }
        return found;
    }

    /**
     * Unlike Play Billing, where the flow is launched on a client instance and results reach the
     * listener given to its builder as a list of purchases, this stub is static, takes the
     * listener per call and answers synchronously with at most one purchase.
     */
    public static void launchBillingFlow(String productId, String obfuscatedAccountId, PurchasesUpdatedListener listener) {
        Answer answer = nextAnswer;
        nextAnswer = Answer.UNPAID;
        if (queryProductDetails(Collections.singletonList(productId)).isEmpty()) {
            listener.onPurchasesUpdated(ITEM_UNAVAILABLE, "unknown product " + productId, null);
        } else if (answer == Answer.CANCELLED) {
            listener.onPurchasesUpdated(USER_CANCELED, "user canceled", null);
        } else if (answer == Answer.UNPAID) {
            listener.onPurchasesUpdated(ERROR, "payment declined", null);
        } else {
            Purchase purchase = new Purchase(productId, obfuscatedAccountId,
                    answer == Answer.PAID ? Purchase.PURCHASED : Purchase.PENDING);
            purchases.add(purchase);
            listener.onPurchasesUpdated(OK, "", purchase);
        }
    }

    public static List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    public static void consume(String purchaseToken) {
        purchases.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
    }
}
