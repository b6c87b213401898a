package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPaymentsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import j.b0;
import j.d0;
import j.h0;

import java.util.List;
import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Payments-domain network helper. Each request reports its outcome to the caller's listener as a
 * message, a detail string and a typed result.
 */
public class PSNetworkHelperPaymentsImpl implements PSNetworkHelper {
    public PSNetworkHelperPaymentsApi mPaymentApiService;


    public PSNetworkHelperPaymentsImpl(String url,
                                PSNetworkDomain type,
                                long connectionTimeOut,
                                PSNetworkCookieJar cookieJar) {

        // Only the Payment domain builds the API service. For any other type mPaymentApiService
        // stays null, and every request method then throws NullPointerException.
        if (type == PSNetworkDomain.Payment) {
            // This Gson instance serializes and deserializes only fields marked @Expose, so model
            // fields without the annotation are ignored in both directions.
            var builder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectionTimeOut, url, cookieJar);

            setPaymentApi(providePaymentApi(builder));
        }
    }

    public PSNetworkHelperPaymentsImpl(String url,
                                PSNetworkDomain type,
                                PSNetworkCookieJar cookieJar) {

        // The default of 10 is read as seconds, because provideRetrofitBuilder applies the timeout
        // with TimeUnit.SECONDS.
        this(url, type, 10L,cookieJar);
    }

    @Override
    public void getPurchaseToken(String email, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {
        var requestBody = h0.c(b0.d("application/json; charset=utf-8"), email);
        getPaymentApi().getPurchaseToken(requestBody).c(new f_2<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(d<PaymentsUserTokenModel> call, t<PaymentsUserTokenModel> response) {
                if (response.f()) {
                    callback.onSuccess(response.a().toString(), null, response.a());
                } else {
                    callback.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PaymentsUserTokenModel> call, Throwable t) {
                // Transport errors reach the same listener method as unsuccessful responses,
                // carrying the localized and plain exception messages and a null result.
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getPurchaseReceipt(String token, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {
        getPaymentApi().getPurchaseReceipt(token).c(new f_2<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(d<PaymentsUserTokenModel> call, t<PaymentsUserTokenModel> response) {
                if (response.f()) {
                    callback.onSuccess(response.a().toString(), null, response.a());
                } else {
                    callback.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PaymentsUserTokenModel> call, Throwable t) {
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void completePurchaseReceipt(String token, PSNetworkCallbackListener<String, String, Boolean> callback) {

        // Token is JSON-encoded so quotes or backslashes in it cannot break the payload
        String requestPayload = "{\"token\":" + new Gson().toJson(token) + "}";
        var requestBody = h0.c(b0.d("application/json; charset=utf-8"), requestPayload);

        getPaymentApi().completePurchaseReceipt(requestBody).c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {
                if (response.f()) {
                    // Success always carries the fixed message "ok" and true, and every failure
                    // path passes false, so the boolean alone tells the outcome.
                    callback.onSuccess("ok", null, true);
                } else {
                    callback.onFailure(response.g(), String.valueOf(response.b()), false);
                }
            }

            @Override
            public void onFailure(d<Void> call, Throwable t) {
                // A transport error is reported as false, the same as an unsuccessful response.
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), false);
            }
        });
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> callback) {
        getPaymentApi().restorePurchase().c(new f_2<List<PaymentRestoreReceiptModel>>() {
            @Override
            public void onResponse(d<List<PaymentRestoreReceiptModel>> call, t<List<PaymentRestoreReceiptModel>> response) {
                if (response.f()) {
                    if(!response.a().isEmpty()) {
                        callback.onSuccess(response.g(), null, response.a());
                    }
                } else {
                    callback.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<List<PaymentRestoreReceiptModel>> call, Throwable t) {
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    /**
     * Returns the payments API service.
     *
     * @return PSNetworkHelperPaymentsApi
     */

    public PSNetworkHelperPaymentsApi getPaymentApi() {
        // Returns null when this helper was built for a domain other than Payment.
        return mPaymentApiService;
    }

    // BUILD NETWORK IMPLEMENTATIONS *

    public u.b provideRetrofitBuilder(
            Gson gson,
            long connectionTimeOut,
            String networkUrl,
            PSNetworkCookieJar cookieJar) {

        var okHttpClientBuilder = new d0.b();
        // The timeout is given in seconds, so callers must pass seconds rather than milliseconds.
        okHttpClientBuilder.d(connectionTimeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.f(cookieJar);

        d0 okHttpClient = okHttpClientBuilder.b();
        var retrofitBuilder = new u.b();

        retrofitBuilder.b(networkUrl);
        retrofitBuilder.f(okHttpClient);
        retrofitBuilder.a(m.z.a.a.f(gson));

        return retrofitBuilder;
    }

    public PSNetworkHelperPaymentsApi providePaymentApi(u.b builder) {
        u retrofit = builder.d();
        return retrofit.b(PSNetworkHelperPaymentsApi.class);
    }

    /**
     * Sets the payments API service.
     *
     * @param mPaymentApiService pass instance
     */

    public void setPaymentApi(PSNetworkHelperPaymentsApi mPaymentApiService) {
        this.mPaymentApiService = mPaymentApiService;
    }

}
