package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import j.d0;
import j.y;

import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Helper for the development domain. Only usable when built with PSNetworkDomain.Development.
 */
public class PSNetworkHelperImpl implements PSNetworkHelper {

    //region properties
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;
    //endregion

    //region Methods Init

    public PSNetworkHelperImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar cookieJar)
    {
        // provideRetrofitBuilder applies 10 in TimeUnit.SECONDS, so this default means 10 seconds.
        this(inBaseUrl, inDomain,10, cookieJar);
    }

    public PSNetworkHelperImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar cookieJar){
        // With any other domain mDevelopmentApiService stays null until setDevelopmentApi supplies
        // one.
        if (inDomain == PSNetworkDomain.Development){
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            u.b providesRetrofitBuilder = provideRetrofitBuilder(providesGson, inTimeout,inBaseUrl, cookieJar);
            PSNetworkHelperDevelopmentApi providesDevelopmentApi = provideDevelopmentApi(providesRetrofitBuilder);
            setDevelopmentApi(providesDevelopmentApi);
        }
    }
    //endregion

    // region DEVELOPMENT CALL
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel,String,y> inCallBackListener){
        // The argument is always 1; callers have no way to pass another value.
        d<DevelopmentModel> directCall = getDevelopmentApi().getPostData(1);
        directCall.c(new f_2<DevelopmentModel>() {
            @Override
            public void onResponse(d<DevelopmentModel> call, t<DevelopmentModel> response) {
                if(response.f()){
                    DevelopmentModel developmentModel =response.a();
                    // On success the second slot is the constant "none". On failure the first slot
                    // is null and the error goes in the second slot as text.
                    inCallBackListener.onSuccess(developmentModel,"none",response.e());
                }else{
                    inCallBackListener.onFailure(null,String.valueOf(response.b()), response.e());
                }
            }
            @Override
            public void onFailure(d<DevelopmentModel> call, Throwable t) {
                // A failure without a response passes null as the third argument.
                inCallBackListener.onFailure(null,t.getLocalizedMessage(),null);
            }
        });
    }
    // endregion DEVELOPMENT CALL

    //region Getters & Setters
    public PSNetworkHelperDevelopmentApi getDevelopmentApi(){return mDevelopmentApiService;}
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi developmentApi){
        mDevelopmentApiService = developmentApi;
    }
    //endregion

    //region Retrofit Api setup
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(u.b inRetrofitBuilderu){
        return inRetrofitBuilderu.d().b(PSNetworkHelperDevelopmentApi.class);
    }
    /**
     * Returns the configured builder. provideDevelopmentApi turns it into the api.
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
