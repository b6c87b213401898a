/*
 * Sends BI data through a Retrofit API that is built only when the domain is BI. It uses the same
 * Gson, timeout and cookie-jar setup as the auth helper. sendDataToTheBi turns the JsonObject into
 * a UTF-8 JSON request body and enqueues it. On success the listener gets true with the HTTP
 * message and headers; on an error reply or a transport failure it gets false with an error text
 * and a null payload.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperBIServiceApi;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Headers;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperBIImpl implements PSNetworkHelper {

    /**
     * For any other domain, mBiApiService stays null unless setBiApi is called.
     */
    public PSNetworkHelperBIImpl(String hostBaseUrl, PSNetworkDomain domain, long timeOutTime, PSNetworkCookieJar cookieJar) {

        if(domain == PSNetworkDomain.BI){
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setBiApi(provideBiApi(provideRetrofitBuilder(gson, timeOutTime, hostBaseUrl, cookieJar)));
        }
    }

    public PSNetworkHelperBIImpl(String hostBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar){
        // Defaults the connect timeout to 10 seconds.
        this(hostBaseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperBIServiceApi provideBiApi(Retrofit.Builder retrofit){
        return retrofit.build().create(PSNetworkHelperBIServiceApi.class);
    }


    /**
     * Builds the same client setup as the auth helper: a connect timeout in seconds, the given
     * cookie jar and a Gson converter.
     */
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeOut, String baseUrl, PSNetworkCookieJar cookieJar) {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(timeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.cookieJar(cookieJar);

        OkHttpClient client = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

        return retrofitBuilder;
    }


    /**
     * Set by the constructor for the BI domain or through setBiApi. sendDataToTheBi reads it
     * through getBiApi.
     */
    public PSNetworkHelperBIServiceApi mBiApiService;

    public PSNetworkHelperBIServiceApi getBiApi() {
        return mBiApiService;
    }

    public void setBiApi(PSNetworkHelperBIServiceApi biApiService) {
        this.mBiApiService = biApiService;
    }

    @Override
    public void sendDataToTheBi(JsonObject dataJson, final PSNetworkCallbackListener<Boolean, String, Headers> listener) {

        // Calling toString on a Gson JsonObject yields compact JSON text, for example {"a":1},
        // which is sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),dataJson.toString());

        // The send is enqueued, so this method returns before the listener is called.
        getBiApi().sendDataToBi(requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if(response.isSuccessful()){

                    // The message is the HTTP reason phrase, which can be empty, for example over
                    // HTTP/2.
                    listener.onSuccess(true, response.message() ,response.headers());

                }else {
                    // The failure message is response.errorBody() as text, and the payload is always null.
                    listener.onFailure(false, response.errorBody().toString(), null);

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The failure is also logged at debug level under the tag "TMS" before the same
                // message goes to the listener.
                Log.d("TMS","onFailure: "+t.getLocalizedMessage());
                listener.onFailure(false, t.getLocalizedMessage(), null);


            }
        });
    }

}
