/*
 * Sends user-service events (campaign, custom, level, login, purchase, spend) as JSON POST bodies
 * through Retrofit, and answers every other PSNetworkHelper call by forwarding to the no-op
 * PSNetworkHelperDefaults. The constructor builds an OkHttp client with the given connect timeout
 * and cookie jar and wraps it in a Retrofit builder with a Gson converter. It then creates the
 * PSNetworkHelperUserServiceApi proxy, but only for the UserService domain. userServiceEvent picks
 * the endpoint from the type string and passes the call to userServiceEnque, which enqueues it
 * asynchronously and maps the HTTP outcome onto the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperUserServiceApi;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Headers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperUserServiceImpl implements PSNetworkHelper {

    /**
     * This is null until set. The constructor sets it only for PSNetworkDomain.UserService, and
     * userServiceEvent dereferences it without a check, so for any other domain a recognised event
     * type throws NullPointerException unless setUserApi has supplied a proxy first.
     */
    public PSNetworkHelperUserServiceApi mUserServiceApiService;

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain networkDomain, PSNetworkCookieJar cookie) {
        // The default is 10, read as seconds by provideRetrofitBuilder.
        this(baseUrl, networkDomain, 10L, cookie);
    }

    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain networkDomain, long timeout, PSNetworkCookieJar cookie) {
        super();
        // For any other domain no client or proxy is built, and the instance still serves the
        // forwarded no-op calls.
        if(networkDomain == PSNetworkDomain.UserService){
            // This Gson only maps fields marked @Expose. The event bodies sent here are raw
            // RequestBody objects with Void responses, which Retrofit handles with its built-in
            // converters rather than this Gson.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookie);
            setUserApi(provideUserApi(retrofitBuilder));
        }
    }

    /**
     * The callback reduces each outcome to Boolean plus message. Only a successful response passes
     * headers; both failure paths pass null headers. On Android, Retrofit delivers these callbacks
     * on the main thread by default.
     */
    private void userServiceEnque(Call<Void> call, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // isSuccessful means a 2xx status. A 204 calls onSuccess(TRUE, "No Content",
                // headers), while a 401 calls onFailure(FALSE, "Unauthorized", null) as long as
                // the server sends that reason phrase.
                if (response.isSuccessful()) {
                    listener.onSuccess(Boolean.TRUE, response.message(), response.headers());
                } else {
                    listener.onFailure(Boolean.FALSE, response.message(), null);
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // This path covers cases where no HTTP response arrived, such as a connect timeout
                // or an unreachable host. getLocalizedMessage can be null, so listeners should not
                // assume a message.
                listener.onFailure(Boolean.FALSE, throwable.getLocalizedMessage(), null);
            }
        });
    }

    public PSNetworkHelperUserServiceApi getUserApi() {
        return mUserServiceApiService;
    }

    /**
     * Only the connect timeout is set; read and write timeouts keep OkHttp's defaults. Retrofit
     * rejects a baseUrl whose path does not end in "/". The cookie jar is shared with whoever
     * passed it in, so cookies set by these responses are visible to other clients using it.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookie) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        clientBuilder.cookieJar(cookie);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        return builder;
    }

    /**
     * Each call builds a new Retrofit instance and proxy. The constructor calls it once.
     */
    public PSNetworkHelperUserServiceApi provideUserApi(Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder.build()
                .create(PSNetworkHelperUserServiceApi.class);
    }

    public void setUserApi(final PSNetworkHelperUserServiceApi userApi) {
        this.mUserServiceApiService = userApi;
    }

    @Override
    public void userServiceEvent(String type, JsonObject eventJSON, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
        // The body is the JSON text of eventJSON sent as UTF-8 JSON. A null eventJSON throws here
        // before any type check.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), eventJSON.toString());

        // A null type throws NullPointerException from the string switch. An unrecognised type
        // such as "Login" (case differs) matches no case, so no request is sent and the listener
        // is never called.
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

    /**
     * From here on, each override forwards to PSNetworkHelperDefaults with this helper as the
     * first argument. These calls send nothing and leave the listener uncalled.
     */
    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener listener) {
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

    /**
     * The segmented parameters are passed through unchanged to a method that ignores them.
     */
    @Override
    public void getSegmentedCrossPromoLink(String platform, String installDate, String lastPurchaseDate,
            String lifetimePurchase, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getSegmentedCrossPromoLink(this, platform, installDate, lastPurchaseDate,
                lifetimePurchase, listener);
    }

    @Override
    public void getVersion(String bundleId, String version, String platform, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.getVersion(this, bundleId, version, platform, listener);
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

    /**
     * BI data is not sent by this helper even though a BI Retrofit interface exists in this
     * package.
     */
    @Override
    public void sendDataToTheBi(JsonObject data, PSNetworkCallbackListener listener) {
        PSNetworkHelperDefaults.sendDataToTheBi(this, data, listener);
    }

    @Override
    public void storeCrossPromoReward(JsonObject reward, PSNetworkCallbackListener listener) {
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
