/*
 * Wraps a Retrofit service for cross-promotion links and rewards: fetching a link, plain or with
 * segmentation parameters, and listing, storing and deleting rewards. Construction follows the
 * coupon helper's pattern. An OkHttp client with the connect timeout and cookie jar and a Retrofit
 * service with an Expose-only Gson converter are built only when the domain is CrossPromo. Each
 * method enqueues its call and maps the outcome onto the listener. For the String-typed listeners,
 * success passes the HTTP status as text first, and failure passes the message first and the
 * status text second.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCrossPromoApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperCrossPromoImpl implements PSNetworkHelper {

    /**
     * Public field, read at each call through getCrossPromoApi.
     */
    public PSNetworkHelperCrossPromoApi mCrossPromoApiService;

    // Default timeout of 10 seconds
    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieManager) {
        // Delegates to the four-argument constructor, so the domain check there applies here too.
        this(baseUrl, domain, 10L, cookieManager);
    }

    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieManager) {
        // Any other domain leaves mCrossPromoApiService null, so the call methods then need a
        // service set through setCrossPromoApi first.
        if (domain == PSNetworkDomain.CrossPromo) {
            // Only @Expose-annotated model fields take part in JSON conversion.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookieManager);
            PSNetworkHelperCrossPromoApi apiService = provideCrossPromoApi(retrofitBuilder);
            setCrossPromoApi(apiService);
        }
    }

    public PSNetworkHelperCrossPromoApi provideCrossPromoApi(Retrofit.Builder retrofitBuilder) {
        // Builds a new Retrofit instance on each call; the builder must already carry a base URL.
        return retrofitBuilder.build().create(PSNetworkHelperCrossPromoApi.class);
    }

    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieManager) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The timeout is in seconds and covers only connecting; read and write timeouts keep
        // OkHttp's defaults.
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.cookieJar(cookieManager);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        // Gson converts response bodies into the model types; storeCrossPromoReward sends a
        // prebuilt RequestBody instead.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        return builder;
    }

    @Override
    public void getCrossPromoLink(String platform,
                                  final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {

        // The platform value goes into the request exactly as given.
        final Call<PSCrossPromoLinkResultModel> getCrossPromoLinkCall = getCrossPromoApi().getCrossPromoLink(platform);

        getCrossPromoLinkCall.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call,
                                   Response<PSCrossPromoLinkResultModel> response) {

                if (response.isSuccessful()) {

                    // response.body() is passed on without the null check the coupon helper makes, so
                    // the listener must accept whatever it yields as the model.
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    // For a non-2xx status such as 500, the reason phrase comes first, "500"
                    // second and no model; the error body is not read.
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable throwable) {
                // With no HTTP status, the second argument holds the exception message instead of
                // a code, so both String arguments may carry the same text or be null.
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    /**
     * Fixed success text, since a Void call yields no body to pass on.
     */
    private static String DELETE_RESPONSE_MESSAGE = "Reward deleted";
    @Override
    public void deleteCrossPromoRewardById(String id,
                                           final PSNetworkCallbackListener<String, String, String> listener) {

        // The id is passed to the request unchecked.
        Call<Void> deleteRewardCall =  getCrossPromoApi().deleteCrossPromoReward(id);

        deleteRewardCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {

                    // Any 2xx, such as 204, reports "204" plus the fixed message.
                    listener.onSuccess(String.valueOf(response.code()), null,
                            DELETE_RESPONSE_MESSAGE);
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    @Override
    public void getCrossPromoRewards(final PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> listener) {

        final Call<PSCrossPromoRewardModel> crossPromoRewardCall =
                getCrossPromoApi().getCrossPromoRewards();

        crossPromoRewardCall.enqueue(new Callback<PSCrossPromoRewardModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoRewardModel> call,
                                   Response<PSCrossPromoRewardModel> response) {

                if (response.isSuccessful()) {

                    // As in getCrossPromoLink, the body goes to the listener without a null check.
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoRewardModel> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    @Override
    public void storeCrossPromoReward(JsonObject rewardObject,
                                      final PSNetworkCallbackListener<Boolean, String, String> listener) {

        // The JsonObject's JSON text becomes the raw request body with an explicit UTF-8 JSON
        // content type, bypassing the Gson converter and its @Expose filtering.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                rewardObject.toString());

        final Call<Void> storeRewardCall = getCrossPromoApi().saveCrossPromoReward(body);

        storeRewardCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    // This listener's first type is Boolean: success passes true, the reason
                    // phrase and the status as text.
                    listener.onSuccess(true, response.message(),
                            String.valueOf(response.code()));
                } else {
                    // A non-2xx response passes false first and the status text last.
                    listener.onFailure(false, response.errorBody().toString(),
                            String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // A transport failure has no status, so the last argument is null.
                listener.onFailure(false, throwable.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void getSegmentedCrossPromoLink(String platform, String installDate, String lastPurchaseDate,
                                           String lifetimePurchase,
                                           final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {

        // installDate, lastPurchaseDate and lifetimePurchase are passed through unchanged. None are
        // checked for null or empty here.
        final Call<PSCrossPromoLinkResultModel> getCrossPromoLinkCall = getCrossPromoApi()
                .getCrossPromoLinkWithParams(platform, installDate, lastPurchaseDate, lifetimePurchase);

        // Results are mapped exactly as in getCrossPromoLink: status text on success, reason
        // phrase and status text on failure.
        getCrossPromoLinkCall.enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call,
                                   Response<PSCrossPromoLinkResultModel> response) {

                if (response.isSuccessful()) {

                    listener.onSuccess(String.valueOf(response.code()), null,
                            response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    public PSNetworkHelperCrossPromoApi getCrossPromoApi() {
        // Returns null when neither the constructor nor setCrossPromoApi has set a service.
        return mCrossPromoApiService;
    }

    public void setCrossPromoApi(PSNetworkHelperCrossPromoApi apiService) {
        // Also used by the constructor; replacing the service affects later calls, while calls
        // already enqueued keep their own Call.
        mCrossPromoApiService = apiService;
    }
}
