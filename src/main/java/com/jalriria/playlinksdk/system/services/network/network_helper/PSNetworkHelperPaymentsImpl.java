/*
 * Builds a Retrofit client for the payments service and turns each payment request's outcome into
 * a call on a PSNetworkCallbackListener. The constructor creates an OkHttp client with the given
 * cookie jar and connect timeout, wraps it in Retrofit with a Gson converter, and stores the
 * generated API proxy in mPaymentApiService. Each request method reads that shared field, enqueues
 * an asynchronous call, and maps the result to the listener. A 2xx response goes to onSuccess,
 * while an HTTP error or a transport failure goes to onFailure.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPaymentsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperPaymentsImpl implements PSNetworkHelper {
    /**
     * Shared by every request method; it stays null unless the domain is Payment or setPaymentApi
     * is called.
     */
    public PSNetworkHelperPaymentsApi mPaymentApiService;


    public PSNetworkHelperPaymentsImpl(String url,
                                PSNetworkDomain type,
                                long connectionTimeOut,
                                PSNetworkCookieJar cookieJar) {

        // Any other domain skips the Retrofit setup entirely, so the API field is left unset.
        if (type == PSNetworkDomain.Payment) {
            // The Gson instance ignores model fields without @Expose, both when reading responses
            // and when writing requests.
            var builder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectionTimeOut, url, cookieJar);

            setPaymentApi(providePaymentApi(builder));
        }
    }

    public PSNetworkHelperPaymentsImpl(String url,
                                PSNetworkDomain type,
                                PSNetworkCookieJar cookieJar) {

        // Defaults the connect timeout to 10, which provideRetrofitBuilder interprets as seconds.
        this(url, type, 10L,cookieJar);
    }

    @Override
    public void getPurchaseToken(String purchaseData, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {
        // purchaseData is sent verbatim as the JSON body, so the caller must supply
        // already-encoded JSON.
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), purchaseData);
        getPaymentApi().getPurchaseToken(requestBody).enqueue(new Callback<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(Call<PaymentsUserTokenModel> call, Response<PaymentsUserTokenModel> response) {
                // isSuccessful covers HTTP 200–299; the listener gets the model's toString as the
                // message, null as the code, and the parsed model.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().toString(), null, response.body());
                } else {
                    // For an HTTP error the listener gets the reason phrase and the status code as
                    // text, for example "Not Found" and "404", with no data.
                    callback.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                // Throwable.getLocalizedMessage defaults to getMessage, so both arguments are
                // usually the same text unless the exception overrides it.
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getPurchaseReceipt(String transactionId, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> callback) {
        getPaymentApi().getPurchaseReceipt(transactionId).enqueue(new Callback<PaymentsUserTokenModel>() {
            @Override
            public void onResponse(Call<PaymentsUserTokenModel> call, Response<PaymentsUserTokenModel> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().toString(), null, response.body());
                } else {
                    callback.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void completePurchaseReceipt(String token, PSNetworkCallbackListener<String, String, Boolean> callback) {

        // Token is JSON-encoded so quotes or backslashes in it cannot break the payload
        String requestPayload = "{\"token\":" + new Gson().toJson(token) + "}";
        // With Gson, a token of a"b yields {"token":"a\"b"}, and a null token yields
        // {"token":null}.
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestPayload);

        // The response type is Void, so no body is parsed and success is decided by the status
        // code alone.
        getPaymentApi().completePurchaseReceipt(requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The listener gets a fixed "ok" and true on success, and false on every
                    // failure path.
                    callback.onSuccess("ok", null, true);
                } else {
                    callback.onFailure(response.message(), String.valueOf(response.code()), false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t.getLocalizedMessage(), t.getMessage(), false);
            }
        });
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> callback) {
        getPaymentApi().restorePurchase().enqueue(new Callback<List<PaymentRestoreReceiptModel>>() {
            @Override
            public void onResponse(Call<List<PaymentRestoreReceiptModel>> call, Response<List<PaymentRestoreReceiptModel>> response) {
                if (response.isSuccessful()) {
                    // Unlike the other methods, the message here is the HTTP reason phrase rather
                    // than the body's toString, and the data is the parsed receipt list.
                    callback.onSuccess(response.message(), null, response.body());
                } else {
                    callback.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<List<PaymentRestoreReceiptModel>> call, Throwable t) {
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
        return mPaymentApiService;
    }

    // BUILD NETWORK IMPLEMENTATIONS *

    public Retrofit.Builder provideRetrofitBuilder(
            Gson gson,
            long connectionTimeOut,
            String networkUrl,
            PSNetworkCookieJar cookieJar) {

        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        var okHttpClientBuilder = new OkHttpClient.Builder();
        // connectionTimeOut is in seconds, so 10 means a 10-second connect limit.
        okHttpClientBuilder.connectTimeout(connectionTimeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.cookieJar(cookieJar);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        var retrofitBuilder = new Retrofit.Builder();

        // Retrofit rejects a base URL whose path does not end with "/", so a misformed url throws
        // here during construction.
        retrofitBuilder.baseUrl(networkUrl);
        retrofitBuilder.client(okHttpClient);
        // Every request and response body goes through the supplied Gson, so its @Expose filtering
        // applies to all endpoints.
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

        return retrofitBuilder;
    }

    public PSNetworkHelperPaymentsApi providePaymentApi(Retrofit.Builder builder) {
        // Each call builds a new Retrofit instance, then creates a proxy that implements the API
        // interface from its annotations.
        Retrofit retrofit = builder.build();
        return retrofit.create(PSNetworkHelperPaymentsApi.class);
    }

    /**
     * Sets the payments API service.
     *
     * @param paymentApiService pass instance
     */

    public void setPaymentApi(PSNetworkHelperPaymentsApi paymentApiService) {
        // Replaces the service used by later requests; calls that are already enqueued keep the
        // Call they were created with.
        this.mPaymentApiService = paymentApiService;
    }

}
