/*
 * Pairs an item id with a nonce string and is nested as the customParameters object of
 * PaymentRestoreReceiptModel; both values are stored as given.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreCustomParamModel {
    @Expose
    @SerializedName("itemId")
    public String itemId;
    @Expose
    @SerializedName("nonce")
    public String nonce;

    /**
     * itemId comes first, then nonce; both are Strings, so swapped arguments compile.
     */
    public PaymentRestoreCustomParamModel(String itemId, String nonce) {
        this.itemId = itemId;
        this.nonce = nonce;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getNonce() {
        return this.nonce;
    }
}
