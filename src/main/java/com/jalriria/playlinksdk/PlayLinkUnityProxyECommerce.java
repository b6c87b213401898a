/*
 * Forwards purchase and store events to PlayLinkSDK.eCommerce() and keeps no state of its own.
 * completeJSON additionally unpacks a single JSON text into the arguments of the seven-argument
 * complete. It fills missing optional totals with null and drops the event entirely when a
 * required field is absent.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLinkUnityProxyECommerce implements PSDomainECommerce {

    @Override
    public void attempt(String sku, String bundle, String transactionID, double amount)
    {
        PlayLinkSDK.eCommerce().attempt(sku, bundle, transactionID, amount);
    }

    @Override
    public void cancel(String sku, String bundle, String transactionID, double amount)
    {
        PlayLinkSDK.eCommerce().cancel(sku, bundle, transactionID, amount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, double amount, Long totalPurchaseCount, Double totalPurchaseAmount)
    {
        PlayLinkSDK.eCommerce().complete(sku, bundle, currencyType, amount, totalPurchaseCount, totalPurchaseAmount);
    }

    @Override
    public void complete(String sku, String bundle, String currencyType, String transactionID, double amount, Long totalPurchaseCount, Double totalPurchaseAmount)
    {
        PlayLinkSDK.eCommerce().complete(sku, bundle, currencyType, transactionID, amount, totalPurchaseCount, totalPurchaseAmount);
    }

    public void completeJSON(String jsonData)
    {
        try {
            JSONObject json = new JSONObject(jsonData); // Convert text to object

            String sku = json.optString("key_sku","");
            String bundle = json.optString("key_bundle","");
            String currencyType = json.optString("key_currency_type","");
            // -1 is the sentinel for "absent": optDouble and optLong return it when the key is
            // missing or cannot be read as a number. Because of that, a real value of exactly -1
            // is indistinguishable from a missing one.
            double amount = json.optDouble("key_amount", -1);
            long totalPurchaseCount = json.optLong("key_total_count", -1);
            double totalPurchaseAmount = json.optDouble("key_total_mount", -1);
            String transactionID = json.optString("key_transactionID","");

            // Both an empty value and the literal text "null" in any letter case, such as "NULL",
            // become a Java null. The complete call then receives no transaction ID.
            if (transactionID.isEmpty() || transactionID.equalsIgnoreCase("null"))
                transactionID = null;

            // If any required field is missing, the event is dropped without a call to the SDK and
            // without any log entry. For example,
            // {"key_sku":"a","key_bundle":"b","key_currency_type":"USD"} has no key_amount and is
            // ignored.
            if(sku.isEmpty() || bundle.isEmpty() || currencyType.isEmpty() || amount == -1)
                return;

            // The optional totals are boxed only when present. For example, key_total_count 3
            // becomes Long 3, while a missing key_total_mount becomes null.
            PlayLinkSDK.eCommerce().complete(
                    sku,
                    bundle,
                    currencyType,
                    transactionID,
                    amount,
                    totalPurchaseCount != -1 ? totalPurchaseCount : null,
                    totalPurchaseAmount != -1 ? totalPurchaseAmount : null);

        } catch (JSONException err){
            // Malformed JSON only prints a stack trace; the caller gets no signal and nothing is
            // recorded.
            err.printStackTrace();
        }
    }

    @Override
    public void purchaseFail(String sku, String bundle, String transactionID, double amount)
    {
        PlayLinkSDK.eCommerce().purchaseFail(sku, bundle, transactionID, amount);
    }

    @Override
    public void storeView(String storeName)
    {
        PlayLinkSDK.eCommerce().storeView(storeName);
    }
}
