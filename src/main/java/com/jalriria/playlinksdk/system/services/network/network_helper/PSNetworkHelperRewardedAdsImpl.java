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

import j.d0;

import java.util.concurrent.TimeUnit;

import m.d;
import m.t;
import m.u;

/**
 * Rewarded-ads helper. Its callbacks extend PSCallbackWithRetry, and each failure is passed on to
 * that base class after the listener has been notified.
 */
public class PSNetworkHelperRewardedAdsImpl implements PSNetworkHelper {

    public PSNetworkHelperRewardedAdsApi mRewardedAdsApiService;

    public PSNetworkHelperRewardedAdsImpl(String url,
                                   PSNetworkDomain type,
                                   long connectionTimeOut,
                                   PSNetworkCookieJar cookieJar) {

        // Only the RewardedAds domain builds the service. Otherwise mRewardedAdsApiService stays
        // null, and verifyAd or redeemAd throw NullPointerException.
        if (type == PSNetworkDomain.RewardedAds) {
            var builder = provideRetrofitBuilder(
                    new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectionTimeOut, url, cookieJar);

            setRewardedAdsApi(provideRewardedAdsApi(builder));
        }
    }

    public PSNetworkHelperRewardedAdsImpl(String url,
                                   PSNetworkDomain type,
                                   PSNetworkCookieJar cookieJar) {

        // The default timeout is 10 seconds, since the unit is fixed by TimeUnit.SECONDS in
        // provideRetrofitBuilder.
        this(url, type, 10L,cookieJar);
    }

    @Override
    public void verifyAd(String adId, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> callback) {
        getRewardedAdsApi().verifyAd(adId).c(new PSCallbackWithRetry<RewardedAdsVerifyModel>() {
            @Override
            public void onResponse(d<RewardedAdsVerifyModel> call,
                                   t<RewardedAdsVerifyModel> response) {
                if (response.f()) {
                    if (response.a() != null) {
                        callback.onSuccess(response.a().toString(), null, response.a());
                    }
                } else {
                    // Failures always use the fixed title "Error", and the detail joins two
                    // response values with a single space.
                    callback.onFailure("Error", response.g() + " " + response.b(), null);
                    // An unsuccessful response has no Throwable, so null is passed and the base
                    // class has to handle a null Throwable here.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(d<RewardedAdsVerifyModel> call,
                                  Throwable t) {
                // The listener is notified before the base class sees the failure.
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void redeemAd(String taskId, String adId, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> callback) {
        getRewardedAdsApi().redeemAd(taskId, adId).c(new PSCallbackWithRetry<PSAdRewardRedeemResultModel>() {
            @Override
            public void onResponse(d<PSAdRewardRedeemResultModel> call, t<PSAdRewardRedeemResultModel> response) {
                if (response.f()) {
                    callback.onSuccess(response.g(), null, response.a());
                } else {
                    callback.onFailure("Error", response.g() + " " + response.b(), response.a());
                    // As in verifyAd, null stands in for the missing Throwable of an unsuccessful
                    // response.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(d<PSAdRewardRedeemResultModel> call, Throwable t) {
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
        return mRewardedAdsApiService;
    }


    /**
     * BUILD NETWORK IMPLEMENTATIONS *
     */
    public u.b provideRetrofitBuilder(
            Gson gson,
            long connectionTimeOut,
            String networkUrl,
            PSNetworkCookieJar cookieJar) {

        var okHttpClientBuilder = new d0.b();
        // The timeout is given in seconds, not milliseconds.
        okHttpClientBuilder.d(connectionTimeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.f(cookieJar);

        d0 okHttpClient = okHttpClientBuilder.b();
        var retrofitBuilder = new u.b();

        retrofitBuilder.b(networkUrl);
        retrofitBuilder.f(okHttpClient);
        retrofitBuilder.a(m.z.a.a.f(gson));

        return retrofitBuilder;
    }
    public PSNetworkHelperRewardedAdsApi provideRewardedAdsApi(u.b builder) {
        u retrofit = builder.d();
        return retrofit.b(PSNetworkHelperRewardedAdsApi.class);
    }

    /**
     * Sets the rewarded ads API service.
     */
    public void setRewardedAdsApi(PSNetworkHelperRewardedAdsApi mRewardedAdsApiService) {
        this.mRewardedAdsApiService = mRewardedAdsApiService;
    }
}
