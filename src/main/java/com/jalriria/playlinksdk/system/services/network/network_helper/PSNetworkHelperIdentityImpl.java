package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperIdentityDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import j.d0;
import j.y;

import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Talks to the identity service. Only usable when built with PSNetworkDomain.Identity, because
 * every call method reads the api through getIdentityApi().
 */
public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {

    //region properties
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;
    //endregion

    //region Methods Init
    public PSNetworkHelperIdentityImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar cookieJar)
    {
        // The default timeout of 10 is applied in TimeUnit.SECONDS, so it means 10 seconds.
        this(inBaseUrl, inDomain,10, cookieJar);
    }
    public PSNetworkHelperIdentityImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar cookieJar){
        // With any other domain nothing is built, and mIdentityApiService stays null until
        // setIdentityApi supplies one.
        if (inDomain == PSNetworkDomain.Identity){
            // Only fields marked with Gson's @Expose annotation are read or written. Unmarked
            // model fields keep their default values.
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            u.b providesRetrofitBuilder = provideRetrofitBuilder(providesGson, inTimeout, inBaseUrl, cookieJar);
            PSNetworkHelperIdentityDomainApi providesIdentityApi = provideIdentityApi(providesRetrofitBuilder);
            setIdentityApi(providesIdentityApi);
        }
    }
    //endregion

    //region Identity call
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, y> inCallBackListener){
        d<Void> identityCall = getIdentityApi().setIdentityEmail(email);
        identityCall.c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {
                if(response.f() ){
                    // The call type is Void, so success carries no parsed body and the listener
                    // gets a string instead.
                    String data = String.valueOf(response.b());
                    inCallBackListener.onSuccess(data,null,response.e());
                }else{
                    PSIdentityError inError = new PSIdentityError(response.g(),response.b());
                    // The first argument names the failing call so callers can tell the three
                    // identity requests apart.
                    inCallBackListener.onFailure("identifyEmail",inError,response.e());
                }
            }

            @Override
            public void onFailure(d<Void> call, Throwable t) {
                // Every failure that has no response shares code 1001 and passes null as the third
                // argument.
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("identifyEmail", inError,null);
            }
        });
    }
    public void validateEmailNetworkCall(String email, String PIN, String code, PSNetworkCallbackListener<String, PSIdentityError, y> inCallBackListener)
    {
        d<IdentityTokenModel> identityCall = getIdentityApi().setValidateEmail(email,PIN,code);
        identityCall.c(new f_2<IdentityTokenModel>() {
            @Override
            public void onResponse(d<IdentityTokenModel> call, t<IdentityTokenModel> response) {
                if (response.f()){
                    if (response.a() != null)
                        inCallBackListener.onSuccess(response.a().token,null,response.e());
                }else{
                    PSIdentityError inError = new PSIdentityError(response.g(),response.b());
                    inCallBackListener.onFailure("validateEmail", inError,response.e());
                }
            }

            @Override
            public void onFailure(d<IdentityTokenModel> call, Throwable t) {
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("validateEmail", inError,null);
            }
        });
    }
    //validateIdentityJWTCall
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener<String, PSIdentityError, y> inCallBackListener) {
        // For jwt "abc" this sends "Bearer abc". A null jwt becomes "Bearer null" through string
        // concatenation.
        String bearerJwt = "Bearer " + jwt;
        d<Void> identityCall = getIdentityApi().validateIdentityJwt(bearerJwt);
        identityCall.c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {
                if(response.f()){
                    String data = String.valueOf(response.b());
                    inCallBackListener.onSuccess(data,null,response.e());
                }else{
                    PSIdentityError inError = new PSIdentityError(response.g(),response.b());
                    inCallBackListener.onFailure("validateIdentityJWT",inError,response.e());
                }
            }
            @Override
            public void onFailure(d<Void> call, Throwable t) {
                PSIdentityError inError = new PSIdentityError(t.getLocalizedMessage(),1001);
                inCallBackListener.onFailure("validateIdentityJWT", inError,null);
            }
        });
    }
    //endregion

    //region Getters & Setters
    public PSNetworkHelperIdentityDomainApi getIdentityApi(){return mIdentityApiService;}
    /**
     * Later calls read this field each time, so replacing it redirects every following request.
     */
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi identityApi){
        mIdentityApiService = identityApi;
    }
    //endregion

    //region Retrofit Api setup
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(u.b inRetrofitBuilder){
        return inRetrofitBuilder.d().b(PSNetworkHelperIdentityDomainApi.class);
    }
    /**
     * Each helper builds its own client. The cookie jar is the caller's object: it is handed in
     * here, never created.
     */
    public u.b provideRetrofitBuilder(Gson inGson, long inTimeout, String inBaseUrl, PSNetworkCookieJar cookieJar){

        d0.b clientBuilder = new d0.b();
        clientBuilder.d(inTimeout, TimeUnit.SECONDS);
        clientBuilder.f(cookieJar);

        d0 client = clientBuilder.b();
        u.b inRetrofitBuilder = new u.b();
        inRetrofitBuilder.b(inBaseUrl);
        inRetrofitBuilder.f(client);
        inRetrofitBuilder.a(m.z.a.a.f(inGson));
        return inRetrofitBuilder;
    }
    //endregion
}
