/*
 * Wraps a Retrofit service for coupon redemption and validation. The constructor builds an OkHttp
 * client with the given connect timeout and cookie jar. It puts that client in a Retrofit builder
 * with a Gson converter and stores the created service through setCouponApi. Both call methods
 * read that service with getCouponApi and enqueue the request. They then turn Retrofit's outcome
 * into onSuccess or onFailure on the listener, using 1001 as the code where no HTTP status
 * applies.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCouponDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSJsonConverter;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperCouponImpl implements PSNetworkHelper {

    /**
     * Public and also set through setCouponApi, so it can be replaced after construction; both
     * call methods read it at call time.
     */
    public PSNetworkHelperCouponDomainApi mCouponApiService;

    public PSNetworkHelperCouponDomainApi getCouponApi() {
        return mCouponApiService;
    }

    // Default timeout of 10 seconds
    public PSNetworkHelperCouponImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieManager) {
        // Delegates to the four-argument constructor, so the domain check there applies here too.
        this(baseUrl, domain, 10L, cookieManager);
    }

    public PSNetworkHelperCouponImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieManager) {
        // Any other domain builds nothing and leaves mCouponApiService null, so such an instance
        // needs a service given through setCouponApi before either call method is used.
        if (domain == PSNetworkDomain.Coupon) {
            // Only fields marked with Gson's @Expose annotation are read from or written to JSON
            // by this converter.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookieManager);
            PSNetworkHelperCouponDomainApi apiService = provideCouponApi(retrofitBuilder);
            setCouponApi(apiService);
        }
    }

    public PSNetworkHelperCouponDomainApi provideCouponApi(Retrofit.Builder retrofitBuilder) {
        // Each call builds a new Retrofit instance from the builder, which must already carry a
        // base URL for build to succeed.
        return retrofitBuilder.build().create(PSNetworkHelperCouponDomainApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieManager) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set, in seconds; read and write timeouts keep OkHttp's
        // defaults.
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        // Cookies received in responses and sent with requests go through the given cookie jar.
        clientBuilder.cookieJar(cookieManager);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        return builder;
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode,
                                        final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {

        final Call<PSCouponDataModel> redeemCouponCall = getCouponApi().redeemCoupon(couponCode);

        redeemCouponCall.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(Call<PSCouponDataModel> call, Response<PSCouponDataModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx response with no body produces no listener call at all.
                    if (response.body() != null) {
                        PSCouponDataModel redeemCoupon = response.body();
                        // The first argument is the model's toString text; the third is the same
                        // body object.
                        listener.onSuccess(redeemCoupon.toString(), null, response.body());
                    }
                } else {
                    try {
                        PSCouponDataModel couponResponseModel =
                                PSJsonConverter.convertJsonToCouponModel(response.errorBody().string());
                        listener.onFailure("redeemCoupon",
                                new PSCouponError(response.message(),
                                        response.code()), couponResponseModel);
                    } catch (Exception error) {
                        // Any exception while reading or parsing the error body replaces the
                        // status code with 1001 and passes no model.
                        listener.onFailure("redeemCoupon",
                                new PSCouponError(response.message(),
                                        1001), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PSCouponDataModel> call, Throwable throwable) {
                // Transport failures such as a timeout or no connection have no HTTP status, so
                // 1001 is used with the exception's message.
                listener.onFailure("redeemCoupon",
                        new PSCouponError(throwable.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateCouponNetworkCall(String couponCode,
                                          final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {

        final Call<PSCouponDataModel> validateCouponCall = getCouponApi().validateCoupon(couponCode);

        validateCouponCall.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(Call<PSCouponDataModel> call, Response<PSCouponDataModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PSCouponDataModel validateCoupon = response.body();
                        listener.onSuccess(validateCoupon.toString(), null, response.body());
                    }
                } else {
                    // Only IOException is caught here, so a runtime exception thrown by the
                    // converter is not handled in this method.
                    try {
                        // An OkHttp response body can be read only once, so the text is kept in a
                        // local and used both for parsing and as the error message.
                        String errorResponse = response.errorBody().string();
                        PSCouponDataModel couponResponseModel =
                                PSJsonConverter.convertJsonToCouponModel(errorResponse);
                        // Unlike redeem, the error text here is the raw error body rather than
                        // response.message().
                        listener.onFailure("validateCoupon",
                                new PSCouponError(errorResponse,
                                        response.code()), couponResponseModel);
                    } catch (IOException error) {
                        // An unreadable body reports the literal "error" and keeps response.code() as
                        // the code, with no model.
                        listener.onFailure("validateCoupon",
                                new PSCouponError("error",
                                        response.code()), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PSCouponDataModel> call, Throwable throwable) {
                // Uses the same 1001 code as a redeem transport failure.
                listener.onFailure("validateCoupon",
                        new PSCouponError(throwable.getLocalizedMessage(), 1001), null);
            }
        });
    }

    public void setCouponApi(PSNetworkHelperCouponDomainApi apiService) {
        // Also used by the constructor; replacing the service affects later calls, not ones
        // already enqueued.
        mCouponApiService = apiService;
    }
}
