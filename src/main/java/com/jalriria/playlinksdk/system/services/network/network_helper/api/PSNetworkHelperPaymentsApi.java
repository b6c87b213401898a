/*
 * Retrofit endpoints for payments. They list all receipts for restore, fetch one receipt by
 * transaction id, POST purchase data for a token, and POST a receipt completion. The last two take
 * caller-built RequestBody objects.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PSNetworkHelperPaymentsApi {
    @GET("xsolla/receipts")
    Call<List<PaymentRestoreReceiptModel>> restorePurchase();

    @GET("xsolla/receipts/{transactionId}")
    Call<PaymentsUserTokenModel> getPurchaseReceipt(@Path("transactionId") String transactionId);

    @POST("xsolla/purchase")
    Call<PaymentsUserTokenModel> getPurchaseToken(@Body RequestBody body);
    
    /**
     * The leading "/" makes Retrofit resolve this against the host root, dropping any path in the
     * base URL, unlike the relative paths above.
     */
    @POST("/xsolla/receipts/complete/")
    Call<Void> completePurchaseReceipt(@Body RequestBody body);
}
