package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.l_2;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperBIServiceApi;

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
 * BI-domain calls only. With any other domain, the service field stays null and sendDataToTheBi
 * throws NullPointerException.
 */
public class PSNetworkHelperBIImpl implements PSNetworkHelper {

    public PSNetworkHelperBIImpl(String hostBaseUrl, PSNetworkDomain domain, long timeOutTime, PSNetworkCookieJar cookieJar) {

        if(domain == PSNetworkDomain.BI){
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setBiApi(provideBiApi(provideRetrofitBuilder(gson, timeOutTime, hostBaseUrl, cookieJar)));
        }
    }

    public PSNetworkHelperBIImpl(String hostBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar){
        // Defaults the timeout to 10 seconds.
        this(hostBaseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperBIServiceApi provideBiApi(u.b retrofit){
        return retrofit.d().b(PSNetworkHelperBIServiceApi.class);
    }


    public u.b provideRetrofitBuilder(Gson gson, long timeOut, String baseUrl, PSNetworkCookieJar cookieJar) {

        d0.b okHttpClientBuilder = new d0.b();
        okHttpClientBuilder.d(timeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.f(cookieJar);

        d0 client = okHttpClientBuilder.b();

        u.b retrofitBuilder = new u.b();
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.f(client);
        retrofitBuilder.a(m.z.a.a.f(gson));

        return retrofitBuilder;
    }


    public PSNetworkHelperBIServiceApi mBiApiService;

    public PSNetworkHelperBIServiceApi getBiApi() {
        return mBiApiService;
    }

    public void setBiApi(PSNetworkHelperBIServiceApi authApiService) {
        this.mBiApiService = authApiService;
    }

    @Override
    public void sendDataToTheBi(l_2 dataJson, final PSNetworkCallbackListener<Boolean, String, y> listener) {

        // The JSON is sent as its toString() text under a UTF-8 JSON media type. A null dataJson
        // throws before any request is made.
        h0 dataFinal = h0.c(b0.d("application/json; charset=utf-8"),dataJson.toString());

        getBiApi().sendDataToBi(dataFinal).c(new f_2<Void>() {
            @Override
            public void onResponse(d<Void> call, t<Void> response) {

                if(response.f()){

                    // The success flag is true, and the second and third arguments are taken from
                    // the response.
                    listener.onSuccess(true, response.g() ,response.e());

                }else {
                    // The failure message is response.d() as text, and the payload is always null.
                    listener.onFailure(false, response.d().toString(), null);

                }
            }

            @Override
            public void onFailure(d<Void> call, Throwable t) {
                // Logs at debug level under the tag "TMS" before the listener is told.
                Log.d("TMS","onFailure: "+t.getLocalizedMessage());
                listener.onFailure(false, t.getLocalizedMessage(), null);


            }
        });
    }

}
