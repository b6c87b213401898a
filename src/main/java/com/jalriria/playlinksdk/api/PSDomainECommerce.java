/*
 * Purchase reporting contract: attempt, cancel, completion and failure of a purchase, identified
 * by SKU, bundle and amount, plus store views.
 */
package com.jalriria.playlinksdk.api;

public interface PSDomainECommerce {

    void attempt(String sku, String bundle, String transactionID, double amount);

    void cancel(String sku, String bundle, String transactionID, double amount);

    /**
     * The two complete overloads differ only by the transaction id; the running totals are boxed,
     * so they may be null.
     */
    void complete(String sku, String bundle, String currencyType, double amount, Long totalPurchaseCount, Double totalPurchaseAmount);

    void complete(String sku, String bundle, String currencyType, String transactionID, double amount, Long totalPurchaseCount, Double totalPurchaseAmount);

    void purchaseFail(String sku, String bundle, String transactionID, double amount);

    void storeView(String storeName);
}
