/*
 * Wraps the identity endpoints behind callback methods. The constructor builds the request proxy
 * only when it is given the Identity domain. That setup uses a Gson that maps just @Expose fields,
 * an OkHttp client with the given connect timeout and cookie jar, and a Retrofit proxy stored in
 * mIdentityApiService. Each call method takes that proxy, enqueues an asynchronous request and
 * turns the outcome into one onSuccess or onFailure on the listener. Failures are tagged with the
 * operation name. The proxy must be set before any call method runs.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperIdentityDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import okhttp3.OkHttpClient;
import okhttp3.Headers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {

    //region properties
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;
    //endregion

    //region Methods Init
    public PSNetworkHelperIdentityImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar cookieJar)
    {
        // Defaults the connect timeout to 10; provideRetrofitBuilder applies it in seconds.
        this(inBaseUrl, inDomain,10, cookieJar);
    }
    public PSNetworkHelperIdentityImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar cookieJar){
        // Any other domain leaves mIdentityApiService null, so the call methods then depend on
        // setIdentityApi having been called.
        if (inDomain == PSNetworkDomain.Identity){
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The builder comes first because the proxy is created from it; it stays configured
            // but unbuilt until provideIdentityApi.
            Retrofit.Builder providesRetrofitBuilder = provideRetrofitBuilder(providesGson, inTimeout, inBaseUrl, cookieJar);
            PSNetworkHelperIdentityDomainApi providesIdentityApi = provideIdentityApi(providesRetrofitBuilder);
            setIdentityApi(providesIdentityApi);
        }
    }
    //endregion

    //region Identity call
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, Headers> inCallBackListener){
        // Creating the Call sends nothing yet; the request goes out only when it is enqueued.
        Call<Void> identityCall = getIdentityApi().setIdentityEmail(email);
        // enqueue returns at once, so this method reports nothing itself and the result arrives
        // only through the listener.
        identityCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful() ){
                    // No body is expected, so the status becomes the payload: 200 gives "200", and
                    // the error slot is null.
                    String data = String.valueOf(response.code());
                    inCallBackListener.onSuccess(data,null,response.headers());
                }else{
                    // A non-2xx reply keeps the HTTP reason phrase and status, so 404 yields an
                    // error with code 404, and the headers are still passed on.
                    PSIdentityError inError = new PSIdentityError(response.message(),response.code());
                    inCallBackListener.onFailure("identifyEmail",inError,response.headers());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached when no HTTP response exists, such as a timeout. The fixed code 1001 is
                // used instead of a status, and headers are null.
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("identifyEmail", inError,null);
            }
        });
    }
    public void validateEmailNetworkCall(String email, String otpCode, String appId, PSNetworkCallbackListener<String, PSIdentityError, Headers> inCallBackListener)
    {
        // Email, OTP code and app id go in one request, and the reply is parsed into
        // IdentityTokenModel by the @Expose-only Gson.
        Call<IdentityTokenModel> identityCall = getIdentityApi().setValidateEmail(email,otpCode,appId);
        identityCall.enqueue(new Callback<IdentityTokenModel>() {
            @Override
            public void onResponse(Call<IdentityTokenModel> call, Response<IdentityTokenModel> response) {
                if (response.isSuccessful()){
                    // A 2xx without a body, such as 204, gives a null body. That case is reported
                    // as a failure carrying that status rather than as a null token.
                    if (response.body() != null)
                        inCallBackListener.onSuccess(response.body().token,null,response.headers());
                    else
                        inCallBackListener.onFailure("validateEmail", new PSIdentityError(response.message(),response.code()),response.headers());
                }else{
                    PSIdentityError inError = new PSIdentityError(response.message(),response.code());
                    inCallBackListener.onFailure("validateEmail", inError,response.headers());
                }
            }

            @Override
            public void onFailure(Call<IdentityTokenModel> call, Throwable t) {
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("validateEmail", inError,null);
            }
        });
    }
    //validateIdentityJWTCall
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener<String, PSIdentityError, Headers> inCallBackListener) {
        // Prepends the bearer scheme, so jwt "abc" is sent as "Bearer abc".
        String bearerJwt = "Bearer " + jwt;
        Call<Void> identityCall = getIdentityApi().validateIdentityJwt(bearerJwt);
        identityCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()){
                    // Validity is judged only by a 2xx status, and the payload is that status as
                    // text.
                    String data = String.valueOf(response.code());
                    inCallBackListener.onSuccess(data,null,response.headers());
                }else{
                    PSIdentityError inError = new PSIdentityError(response.message(),response.code());
                    inCallBackListener.onFailure("validateIdentityJWT",inError,response.headers());
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("validateIdentityJWT", inError,null);
            }
        });
    }
    //endregion

    //region Getters & Setters
    public PSNetworkHelperIdentityDomainApi getIdentityApi(){return mIdentityApiService;}
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi identityApi){
        // Replaces the proxy used by every later call. It is also the only other way to supply one
        // when the constructor's domain check skipped setup.
        mIdentityApiService = identityApi;
    }
    //endregion

    //region Retrofit Api setup
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(Retrofit.Builder inRetrofitBuilder){
        // build() fixes the builder's settings, and create() returns a proxy that implements the
        // interface's annotated methods.
        return inRetrofitBuilder.build().create(PSNetworkHelperIdentityDomainApi.class);
    }
    public Retrofit.Builder provideRetrofitBuilder(Gson inGson, long inTimeout, String inBaseUrl, PSNetworkCookieJar cookieJar){

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout uses inTimeout; read and write timeouts keep OkHttp's defaults.
        clientBuilder.connectTimeout(inTimeout, TimeUnit.SECONDS);
        // OkHttp hands response cookies to this jar and asks it for cookies on each request, so
        // one jar instance passed to several helpers is shared by them.
        clientBuilder.cookieJar(cookieJar);

        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder inRetrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in "/".
        inRetrofitBuilder.baseUrl(inBaseUrl);
        inRetrofitBuilder.client(client);
        inRetrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(inGson));
        return inRetrofitBuilder;
    }
    //endregion
}
