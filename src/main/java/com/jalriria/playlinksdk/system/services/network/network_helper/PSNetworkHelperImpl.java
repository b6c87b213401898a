/*
 * Provides one development request. Only for the Development domain does the constructor build the
 * request proxy. It wires a Gson limited to @Expose fields, an OkHttp client with the connect
 * timeout and cookie jar, and a Retrofit proxy kept in mDevelopmentApiService. developmentCall
 * then enqueues a fixed request and reports its result through the listener. The proxy must first
 * be set, by the constructor or setDevelopmentApi.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import okhttp3.OkHttpClient;
import okhttp3.Headers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperImpl implements PSNetworkHelper {

    //region properties
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;
    //endregion

    //region Methods Init

    public PSNetworkHelperImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar cookieJar)
    {
        // Defaults the connect timeout to 10 seconds.
        this(inBaseUrl, inDomain,10, cookieJar);
    }

    public PSNetworkHelperImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar cookieJar){
        // Other domains leave mDevelopmentApiService null until setDevelopmentApi is called.
        if (inDomain == PSNetworkDomain.Development){
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder providesRetrofitBuilder = provideRetrofitBuilder(providesGson, inTimeout,inBaseUrl, cookieJar);
            PSNetworkHelperDevelopmentApi providesDevelopmentApi = provideDevelopmentApi(providesRetrofitBuilder);
            setDevelopmentApi(providesDevelopmentApi);
        }
    }
    //endregion

    // region DEVELOPMENT CALL
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel,String,Headers> inCallBackListener){
        // The argument is always 1; callers cannot choose it.
        Call<DevelopmentModel> directCall = getDevelopmentApi().getPostData(1);
        directCall.enqueue(new Callback<DevelopmentModel>() {
            @Override
            public void onResponse(Call<DevelopmentModel> call, Response<DevelopmentModel> response) {
                if(response.isSuccessful()){
                    // A 2xx reply without content gives a null body here, and it is still passed
                    // on as success.
                    DevelopmentModel developmentModel =response.body();
                    // The second slot always carries the literal "none" on success.
                    inCallBackListener.onSuccess(developmentModel,"none",response.headers());
                }else{
                    // The model slot is null and the status code as text, such as "500", is the
                    // error.
                    inCallBackListener.onFailure(null,String.valueOf(response.code()), response.headers());
                }
            }
            @Override
            public void onFailure(Call<DevelopmentModel> call, Throwable t) {
                // No response exists here, so headers are null. The error is the exception's
                // localized message, which may itself be null.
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
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(Retrofit.Builder inRetrofitBuilder){
        return inRetrofitBuilder.build().create(PSNetworkHelperDevelopmentApi.class);
    }
    public Retrofit.Builder provideRetrofitBuilder(Gson inGson, long inTimeout, String inBaseUrl, PSNetworkCookieJar cookieJar){
        
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout is set from inTimeout; other timeouts keep OkHttp's defaults.
        clientBuilder.connectTimeout(inTimeout, TimeUnit.SECONDS);
        clientBuilder.cookieJar(cookieJar);
        
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder inRetrofitBuilder = new Retrofit.Builder();
        inRetrofitBuilder.baseUrl(inBaseUrl);
        inRetrofitBuilder.client(client);
        // Bodies are converted with the @Expose-only Gson, so model fields lacking @Expose keep
        // their default values.
        inRetrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(inGson));
        return inRetrofitBuilder;
    }

    //endregion
}
