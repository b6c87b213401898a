package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPackageManagementApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import j.d0;

import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Version check helper. Only usable when built with PSNetworkDomain.PackageManagement.
 */
public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {

    //region Variables
    public PSNetworkHelperPackageManagementApi mApkApiService;
    //endregion

    //region Init
    public PSNetworkHelperPackageManagementImpl(String inBaseUrl, PSNetworkDomain inDomain, PSNetworkCookieJar inCookieJar){
        // The default timeout of 10 is applied in TimeUnit.SECONDS, so it means 10 seconds.
        this(inBaseUrl, inDomain,10,inCookieJar);
    }
    public PSNetworkHelperPackageManagementImpl(String inBaseUrl, PSNetworkDomain inDomain, long inTimeout, PSNetworkCookieJar inCookieJar){
        // With any other domain mApkApiService stays null until setPackageApi supplies one.
        if(inDomain == PSNetworkDomain.PackageManagement){
            Gson providesGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            u.b providesRetrofitBuilder = provideRetrofitBuilder(providesGson,inTimeout,inBaseUrl,inCookieJar);
            PSNetworkHelperPackageManagementApi providesApkApi = provideApkApi(providesRetrofitBuilder);
            setPackageApi(providesApkApi);
        }
    }
    //endregion

    // region Version call
    public void getVersion(String appid, String appversion, String appPlatform, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> inCallBackListener) {
        // The listener types are ordered <String, String, model>. The parsed model goes in the
        // third slot and is null on every failure.
        getPackageManagementApi().getApkVersion(appid, appversion, appPlatform).c(new f_2<PSPackageManagementVersionCheckModel>() {

            @Override
            public void onResponse(d<PSPackageManagementVersionCheckModel> call, t<PSPackageManagementVersionCheckModel> response) {
                if (response.f()) {
                    inCallBackListener.onSuccess(String.valueOf(response.b()), null, response.a());
                } else {
                    inCallBackListener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(d<PSPackageManagementVersionCheckModel> call, Throwable t) {
                // Both slots hold the exception text, localized form first, plain second. Either
                // may be null, because a Throwable need not carry a message.
                inCallBackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }
    //endregion Version call

    //region Getters & Setter
    public PSNetworkHelperPackageManagementApi getPackageManagementApi(){return mApkApiService;}
    public void setPackageApi(PSNetworkHelperPackageManagementApi apkApiServiceapi){mApkApiService = apkApiServiceapi;}
    //endregion

    //region Retrofit Api setup
    public PSNetworkHelperPackageManagementApi provideApkApi(u.b inRetrofitBuilder){
        return inRetrofitBuilder.d().b(PSNetworkHelperPackageManagementApi.class);
    }
    public u.b provideRetrofitBuilder(Gson inGson, long inTimeout, String inBaseUrl, PSNetworkCookieJar inCookieJar){

        d0.b clientBuilder = new d0.b();
        clientBuilder.d(inTimeout, TimeUnit.SECONDS);
        clientBuilder.f(inCookieJar);
        
        d0 client = clientBuilder.b();
        u.b inRetrofitBuilder = new u.b();
        inRetrofitBuilder.b(inBaseUrl);
        inRetrofitBuilder.f(client);
        inRetrofitBuilder.a(m.z.a.a.f(inGson));
        return inRetrofitBuilder;
    }
    //endregion
}
