/*
 * Checks an app's version with the package-management service. The constructor does this setup
 * only for the PackageManagement domain. It builds an @Expose-only Gson, an OkHttp client with the
 * given connect timeout and cookie jar, and a Retrofit proxy stored in mApkApiService. getVersion
 * enqueues the check and reports through the listener. The listener's third slot carries the
 * parsed PSPackageManagementVersionCheckModel instead of headers.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPackageManagementApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {

    //region Variables
    public PSNetworkHelperPackageManagementApi mApkApiService;
    //endregion

    //region Init
    public PSNetworkHelperPackageManagementImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar inCookieJar){
        // Defaults the connect timeout to 10 seconds.
        this(inBaseUrl, inDomain,10,inCookieJar);
    }
    public PSNetworkHelperPackageManagementImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar inCookieJar){
        // Other domains leave mApkApiService null, so getVersion then depends on setPackageApi
        // having been called.
        if(inDomain == PSNetworkDomain.PackageManagement){
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder providesRetrofitBuilder = provideRetrofitBuilder(providesGson,inTimeout,inBaseUrl,inCookieJar);
            PSNetworkHelperPackageManagementApi providesApkApi = provideApkApi(providesRetrofitBuilder);
            setPackageApi(providesApkApi);
        }
    }
    //endregion

    // region Version call
    public void getVersion(String appid, String appversion, String appPlatform, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> inCallBackListener) {
        // The API takes platform, app id and version in that order, which differs from this
        // method's own parameter order. The call returns at once, and the result comes only
        // through the listener.
        getPackageManagementApi().getApkVersion(appPlatform, appid, appversion).enqueue(new Callback<PSPackageManagementVersionCheckModel>() {

            @Override
            public void onResponse(Call<PSPackageManagementVersionCheckModel> call, Response<PSPackageManagementVersionCheckModel> response) {
                if (response.isSuccessful()) {
                    // Success passes the status as text, such as "200", together with the body.
                    // The body may be null when the reply had none.
                    inCallBackListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    // Failure puts the HTTP reason phrase first and the status code as text
                    // second, such as "404"; no model is passed.
                    inCallBackListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSPackageManagementVersionCheckModel> call, Throwable t) {
                // Both slots come from the exception. Unless the exception overrides
                // getLocalizedMessage, the two texts are the same, and either may be null.
                inCallBackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }
    //endregion Version call

    //region Getters & Setter
    public PSNetworkHelperPackageManagementApi getPackageManagementApi(){return mApkApiService;}
    /**
     * Replaces the proxy used by every later getVersion call.
     */
    public void setPackageApi(PSNetworkHelperPackageManagementApi apkApiService){mApkApiService = apkApiService;}
    //endregion

    //region Retrofit Api setup
    public PSNetworkHelperPackageManagementApi provideApkApi(Retrofit.Builder inRetrofitBuilder){
        // build() fixes the builder's settings, and create() returns a proxy implementing the
        // interface's annotated methods.
        return inRetrofitBuilder.build().create(PSNetworkHelperPackageManagementApi.class);
    }
    public Retrofit.Builder provideRetrofitBuilder(Gson inGson, long inTimeout, String inBaseUrl, PSNetworkCookieJar inCookieJar){

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Only the connect timeout uses inTimeout, measured in seconds; read and write timeouts
        // keep OkHttp's defaults.
        clientBuilder.connectTimeout(inTimeout, TimeUnit.SECONDS);
        // OkHttp stores response cookies through this jar and asks it for cookies on every request
        // this client sends.
        clientBuilder.cookieJar(inCookieJar);
        
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder inRetrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in "/".
        inRetrofitBuilder.baseUrl(inBaseUrl);
        inRetrofitBuilder.client(client);
        inRetrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(inGson));
        // Returned unbuilt, so provideApkApi decides when to build it.
        return inRetrofitBuilder;
    }
    //endregion
}
