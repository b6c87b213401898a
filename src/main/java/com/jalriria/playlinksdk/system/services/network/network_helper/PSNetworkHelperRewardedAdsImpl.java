/*
 * Builds a Retrofit client for the rewarded ads service and reports ad verification and redemption
 * results to a PSNetworkCallbackListener. Setup matches the payments helper: an OkHttp client with
 * cookie jar and connect timeout, a Gson converter limited to @Expose fields, and the generated
 * proxy stored in mRewardedAdsApiService. Requests are enqueued with PSCallbackWithRetry
 * subclasses. After each failure is reported to the listener, the override calls the superclass
 * onFailure with the same call, passing null as the throwable for HTTP errors.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperRewardedAdsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetry;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperRewardedAdsImpl implements PSNetworkHelper {

    /**
     * Read by both request methods; it is null unless the domain is RewardedAds or
     * setRewardedAdsApi is called.
     */
    public PSNetworkHelperRewardedAdsApi mRewardedAdsApiService;

    public PSNetworkHelperRewardedAdsImpl(String url,
                                   PSNetworkDomain type,
                                   long connectionTimeOut,
                                   PSNetworkCookieJar cookieJar) {

        // Only the RewardedAds domain builds the client; any other value leaves the API field
        // unset.
        if (type == PSNetworkDomain.RewardedAds) {
            var builder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectionTimeOut, url, cookieJar);

            setRewardedAdsApi(provideRewardedAdsApi(builder));
        }
    }

    public PSNetworkHelperRewardedAdsImpl(String url,
                                   PSNetworkDomain type,
                                   PSNetworkCookieJar cookieJar) {

        // Uses a 10-second connect timeout when none is given.
        this(url, type, 10L,cookieJar);
    }

    @Override
    public void verifyAd(String placementName, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> callback) {
        getRewardedAdsApi().verifyAd(placementName).enqueue(new PSCallbackWithRetry<RewardedAdsVerifyModel>() {
            @Override
            public void onResponse(Call<RewardedAdsVerifyModel> call,
                                   Response<RewardedAdsVerifyModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx response with an empty body reaches neither onSuccess nor onFailure,
                    // so the listener hears nothing.
                    if (response.body() != null) {
                        callback.onSuccess(response.body().toString(), null, response.body());
                    }
                } else {
                    // The detail joins the reason phrase and the status code, for example "Not
                    // Found 404", under a fixed "Error" message.
                    callback.onFailure("Error", response.message() + " " + response.code(), null);
                    // The superclass receives a null throwable here, which marks an HTTP-level
                    // error rather than a transport exception.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RewardedAdsVerifyModel> call,
                                  Throwable t) {
                // Transport failures report only the localized exception message, then hand the
                // call to the superclass.
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void redeemAd(String placementName, String eventId, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> callback) {
        getRewardedAdsApi().redeemAd(placementName, eventId).enqueue(new PSCallbackWithRetry<PSAdRewardRedeemResultModel>() {
            @Override
            public void onResponse(Call<PSAdRewardRedeemResultModel> call, Response<PSAdRewardRedeemResultModel> response) {
                if (response.isSuccessful()) {
                    // On success the message is the HTTP reason phrase, and the body is passed
                    // without a null check.
                    callback.onSuccess(response.message(), null, response.body());
                } else {
                    // Retrofit's body() is null for non-2xx responses, so the data argument is
                    // null here in practice.
                    callback.onFailure("Error", response.message() + " " + response.code(), response.body());
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PSAdRewardRedeemResultModel> call, Throwable t) {
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Returns the rewarded ads API service.
     *
     * @return PSNetworkHelperRewardedAdsApi
     */
    public PSNetworkHelperRewardedAdsApi getRewardedAdsApi() {
        // Returns the proxy built in the constructor, or whatever setRewardedAdsApi last stored.
        return mRewardedAdsApiService;
    }


    /**
     * BUILD NETWORK IMPLEMENTATIONS *
     */
    public Retrofit.Builder provideRetrofitBuilder(
            Gson gson,
            long connectionTimeOut,
            String networkUrl,
            PSNetworkCookieJar cookieJar) {

        var okHttpClientBuilder = new OkHttpClient.Builder();
        // The timeout value is interpreted in seconds.
        okHttpClientBuilder.connectTimeout(connectionTimeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.cookieJar(cookieJar);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        var retrofitBuilder = new Retrofit.Builder();

        // A base URL whose path does not end in "/" makes Retrofit throw here.
        retrofitBuilder.baseUrl(networkUrl);
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

        return retrofitBuilder;
    }
    /**
     * Builds a fresh Retrofit instance and returns a proxy that implements the rewarded ads
     * interface.
     */
    public PSNetworkHelperRewardedAdsApi provideRewardedAdsApi(Retrofit.Builder builder) {
        Retrofit retrofit = builder.build();
        return retrofit.create(PSNetworkHelperRewardedAdsApi.class);
    }

    /**
     * Sets the rewarded ads API service.
     */
    public void setRewardedAdsApi(PSNetworkHelperRewardedAdsApi rewardedAdsApiService) {
        // Later verifyAd and redeemAd calls use this service; requests that are already enqueued
        // are unaffected.
        this.mRewardedAdsApiService = rewardedAdsApiService;
    }
}
