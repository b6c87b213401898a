package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.l_2;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperUserServiceApi;

import j.b0;
import j.d0;
import j.h0;
import j.y;

import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Sends user-service events. Every other PSNetworkHelper call is forwarded to
 * PSNetworkHelperDefaults.
 */
public class PSNetworkHelperUserServiceImpl implements PSNetworkHelper {

    /**
     * Stays null unless the constructor got PSNetworkDomain.UserService or setUserApi was called.
     * In that case userServiceEvent throws a NullPointerException.
     */
    public PSNetworkHelperUserServiceApi mUserServiceApiService;

    /**
     * The default timeout of 10 is in seconds, since provideRetrofitBuilder passes
     * TimeUnit.SECONDS.
     */
    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain networkDomain, PSNetworkCookieJar cookie) {
        this(baseUrl, networkDomain, 10L, cookie);
    }

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain networkDomain, long timeout, PSNetworkCookieJar cookie) {
        super();
        // For any other domain, no API object is built and the field is left null.
        if(networkDomain == PSNetworkDomain.UserService){
            // With excludeFieldsWithoutExposeAnnotation, Gson reads and writes only fields marked
            // @Expose. Unmarked model fields are ignored both ways.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            u.b retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookie);
            setUserApi(provideUserApi(retrofitBuilder));
        }
    }

    /**
     * Calls the listener exactly once per call. The first argument is Boolean.TRUE only on
     * success. Both failure paths pass FALSE and a null third argument.
     */
    private void userServiceEnque(d<Void> call, PSNetworkCallbackListener<Boolean, String, y> listener) {
        call.c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {
                if (response.f()) {
                    listener.onSuccess(Boolean.TRUE, response.g(), response.e());
                } else {
                    listener.onFailure(Boolean.FALSE, response.g(), null);
                }
            }
            @Override
            public void onFailure(d<Void> call, Throwable throwable) {
                // getLocalizedMessage may return null, so the listener's message can be null.
                listener.onFailure(Boolean.FALSE, throwable.getLocalizedMessage(), null);
            }
        });
    }

    public PSNetworkHelperUserServiceApi getUserApi() {
        return mUserServiceApiService;
    }

    public u.b provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookie) {
        d0.b clientBuilder = new d0.b();
        clientBuilder.d(timeout, TimeUnit.SECONDS);
        clientBuilder.f(cookie);
        d0 client = clientBuilder.b();
        u.b builder = new u.b();
        builder.b(baseUrl);
        builder.f(client);
        // Passing this gson makes the expose-only rule apply to every body these calls convert.
        builder.a(m.z.a.a.f(gson));
        return builder;
    }

    public PSNetworkHelperUserServiceApi provideUserApi(u.b retrofitBuilder) {
        return retrofitBuilder.d()
                .b(PSNetworkHelperUserServiceApi.class);
    }

    public void setUserApi(final PSNetworkHelperUserServiceApi userApi) {
        this.mUserServiceApiService = userApi;
    }

    @Override
    public void userServiceEvent(String type, l_2 eventJSON, PSNetworkCallbackListener<Boolean, String, y> listener) {
        // The body is built before the type is checked, so it is created even for types that match
        // no case.
        h0 body = h0.c(b0.d("application/json; charset=utf-8"), eventJSON.toString());

        // A type outside these six strings matches no case, so no request is sent and the listener
        // is never called. A null type throws a NullPointerException from the string switch.
        switch (type) {
            case "campaign":
                userServiceEnque(getUserApi().sendCampaignEvent(body), listener);
                break;
            case "custom":
                userServiceEnque(getUserApi().sendCustomEvent(body), listener);
                break;
            case "level":
                userServiceEnque(getUserApi().sendGameLevelEvent(body), listener);
                break;
            case "login":
                userServiceEnque(getUserApi().sendLoginEvent(body), listener);
                break;
            case "purchase":
                userServiceEnque(getUserApi().sendPurchaseEvent(body), listener);
                break;
            case "spend":
                userServiceEnque(getUserApi().sendDailySpendEvent(body), listener);
                break;
        }
    }

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener listener) {
        // This and every override below forward to PSNetworkHelperDefaults, whose shown methods do
        // nothing. None of these calls reach the network or invoke the listener.
        PSNetworkHelperDefaults.authenticateWithJWT(this, jwt, listener);
    }

    @Override
    public void completePurchaseReceipt(String receipt, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.completePurchaseReceipt(this, receipt, listener);
    }

    @Override
    public void deleteCrossPromoRewardById(String rewardId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.deleteCrossPromoRewardById(this, rewardId, listener);
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.developmentCall(this, listener);
    }

    @Override
    public void getCrossPromoLink(String platform, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getCrossPromoLink(this, platform, listener);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getCrossPromoRewards(this, listener);
    }

    @Override
    public void getMParticleDNSConfig(int configId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getMParticleDNSConfig(this, configId, listener);
    }

    @Override
    public void getPurchaseReceipt(String transactionId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getPurchaseReceipt(this, transactionId, listener);
    }

    @Override
    public void getPurchaseToken(String purchaseData, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getPurchaseToken(this, purchaseData, listener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String platform, String installDate, String lastPurchaseDate,
            String lifetimePurchase, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getSegmentedCrossPromoLink(this, platform, installDate, lastPurchaseDate,
                lifetimePurchase, listener);
    }

    @Override
    public void getVersion(String platform, String bundleId, String version, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getVersion(this, platform, bundleId, version, listener);
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.identityByEmailNetworkCall(this, email, listener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.logoutWithJWT(this, listener);
    }

    @Override
    public void redeemAd(String placementName, String eventId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.redeemAd(this, placementName, eventId, listener);
    }

    @Override
    public void redeemCouponNetworkCall(String couponId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.redeemCouponNetworkCall(this, couponId, listener);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.restorePurchases(this, listener);
    }

    @Override
    public void sendDataToTheBi(l_2 data, PSNetworkCallbackListener listener) {
        // The data argument is forwarded but ignored by the default.
        PSNetworkHelperDefaults.sendDataToTheBi(this, data, listener);
    }

    @Override
    public void storeCrossPromoReward(l_2 reward, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.storeCrossPromoReward(this, reward, listener);
    }

    @Override
    public void validateCouponNetworkCall(String couponId, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.validateCouponNetworkCall(this, couponId, listener);
    }

    @Override
    public void validateEmailNetworkCall(String email, String otpCode, String appId,
            PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.validateEmailNetworkCall(this, email, otpCode, appId, listener);
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.validateIdentityJWT(this, jwt, listener);
    }

    @Override
    public void verifyAd(String placementName, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.verifyAd(this, placementName, listener);
    }
}
