package com.torrora.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** Answers a product query: the products found, or null when the query failed. */
public interface QueryGoogleSkuV5Listener {
    /**
     * Implementations must check for null before going through the list.
     */
    void onResult(List<ProductDetails> productDetailsList);
}
