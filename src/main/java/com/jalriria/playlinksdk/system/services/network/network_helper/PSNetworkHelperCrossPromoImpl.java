package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.l_2;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCrossPromoApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import j.b0;
import j.d0;
import j.h0;

import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Cross-promo helper. The API service is built only when the helper is constructed for
 * PSNetworkDomain.CrossPromo.
 */
public class PSNetworkHelperCrossPromoImpl implements PSNetworkHelper {

    public PSNetworkHelperCrossPromoApi mCrossPromoApiService;

    // Default timeout of 10 seconds
    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieManager) {
        this(baseUrl, domain, 10L, cookieManager);
    }

    public PSNetworkHelperCrossPromoImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieManager) {
        // With any other domain, mCrossPromoApiService stays null, and every call below
        // dereferences it through getCrossPromoApi().
        if (domain == PSNetworkDomain.CrossPromo) {
            // Only fields marked @Expose are read from or written to JSON by this Gson.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            u.b retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookieManager);
            PSNetworkHelperCrossPromoApi apiService = provideCrossPromoApi(retrofitBuilder);
            setCrossPromoApi(apiService);
        }
    }

    public PSNetworkHelperCrossPromoApi provideCrossPromoApi(u.b retrofitBuilder) {
        return retrofitBuilder.d().b(PSNetworkHelperCrossPromoApi.class);
    }

    public u.b provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieManager) {
        d0.b clientBuilder = new d0.b();
        // The timeout is taken in seconds, so the default constructor's 10L means 10 seconds.
        clientBuilder.d(timeout, TimeUnit.SECONDS);
        clientBuilder.f(cookieManager);
        d0 client = clientBuilder.b();

        u.b builder = new u.b();
        builder.b(baseUrl);
        builder.f(client);
        builder.a(m.z.a.a.f(gson));
        return builder;
    }

    @Override
    public void getCrossPromoLink(String userId,
                                  final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {

        final d<PSCrossPromoLinkResultModel> getCrossPromoLinkCall = getCrossPromoApi().getCrossPromoLink(userId);

        getCrossPromoLinkCall.c(new f_2<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(d<PSCrossPromoLinkResultModel> call,
                                   t<PSCrossPromoLinkResultModel> response) {

                if (response.f()) {

                    // response.a() is passed on without the null check the coupon helper makes, so
                    // the listener must accept whatever it yields as the model.
                    listener.onSuccess(String.valueOf(response.b()), null, response.a());
                } else {
                    listener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PSCrossPromoLinkResultModel> call, Throwable throwable) {
                // Both arguments come from the same throwable. For a plain Throwable,
                // getLocalizedMessage returns getMessage, so they usually match, and both are null
                // when no message was set.
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    /**
     * Used as the success payload because the delete call returns Void and has no body to pass on.
     */
    private static String DELETE_RESPONSE_MESSAGE = "Reward deleted";
    @Override
    public void deleteCrossPromoRewardById(String id,
                                           final PSNetworkCallbackListener<String, String, String> listener) {

        d<Void> deleteRewardCall =  getCrossPromoApi().deleteCrossPromoReward(id);

        deleteRewardCall.c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {

                if (response.f()) {

                    listener.onSuccess(String.valueOf(response.b()), null,
                            DELETE_RESPONSE_MESSAGE);
                } else {
                    listener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<Void> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    @Override
    public void getCrossPromoRewards(final PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> listener) {

        final d<PSCrossPromoRewardModel> crossPromoRewardCall =
                getCrossPromoApi().getCrossPromoRewards();

        crossPromoRewardCall.c(new f_2<PSCrossPromoRewardModel>() {
            @Override
            public void onResponse(d<PSCrossPromoRewardModel> call,
                                   t<PSCrossPromoRewardModel> response) {

                if (response.f()) {

                    listener.onSuccess(String.valueOf(response.b()), null, response.a());
                } else {
                    listener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PSCrossPromoRewardModel> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    @Override
    public void storeCrossPromoReward(l_2 rewardObject,
                                      final PSNetworkCallbackListener<Boolean, String, String> listener) {

        // The request body is exactly rewardObject.toString(), labelled as UTF-8 JSON, so that
        // string must be the JSON to be stored.
        h0 body = h0.c(b0.d("application/json; charset=utf-8"),
                rewardObject.toString());

        final d<Void> storeRewardCall = getCrossPromoApi().saveCrossPromoReward(body);

        storeRewardCall.c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {
                // The Boolean first argument carries the outcome: true here, false on both failure
                // paths.
                if (response.f()) {

                    listener.onSuccess(true, response.g(),
                            String.valueOf(response.b()));
                } else {
                    listener.onFailure(false, response.d().toString(),
                            String.valueOf(response.b()));
                }
            }

            @Override
            public void onFailure(d<Void> call, Throwable throwable) {
                // A failure without a response passes null as the third argument, where a
                // non-success response passes the code as text.
                listener.onFailure(false, throwable.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void getSegmentedCrossPromoLink(String id, String season, String tier,
                                           String level,
                                           final PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {

        // season, tier and level are passed through unchanged. None are checked for null or empty
        // here.
        final d<PSCrossPromoLinkResultModel> getCrossPromoLinkCall = getCrossPromoApi()
                .getCrossPromoLinkWithParams(id, season, tier, level);

        getCrossPromoLinkCall.c(new f_2<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(d<PSCrossPromoLinkResultModel> call,
                                   t<PSCrossPromoLinkResultModel> response) {

                if (response.f()) {

                    listener.onSuccess(String.valueOf(response.b()), null,
                            response.a());
                } else {
                    listener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PSCrossPromoLinkResultModel> call, Throwable throwable) {
                listener.onFailure(throwable.getLocalizedMessage(), throwable.getMessage(), null);
            }
        });
    }

    public PSNetworkHelperCrossPromoApi getCrossPromoApi() {
        return mCrossPromoApiService;
    }

    /**
     * Replaces the service used by every later call, including one the constructor built.
     */
    public void setCrossPromoApi(PSNetworkHelperCrossPromoApi apiService) {
        mCrossPromoApiService = apiService;
    }
}
