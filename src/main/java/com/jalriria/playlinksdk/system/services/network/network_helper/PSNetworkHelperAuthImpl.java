/*
 * Serves the authentication calls of PSNetworkHelper over Retrofit, using Gson and an OkHttp
 * client that shares the given cookie jar. The constructor builds the API only when the domain is
 * Authentication; for any other domain, mAuthApiService stays null unless setAuthApi is called.
 * authenticateWithJWT stores the "Bearer " header in m_ClientJwt, and logoutWithJWT later sends
 * that same value, so login must come before logout. Both calls are enqueued and answer through
 * the listener: the HTTP code as text on success, or a PSAuthenticationError labelled "auth
 * process" otherwise.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAuthDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperAuthImpl implements PSNetworkHelper {

    public PSNetworkHelperAuthImpl(String hostBaseUrl, PSNetworkDomain domain, long timeOutTime, PSNetworkCookieJar cookieJar) {
        if(domain == PSNetworkDomain.Authentication){
            // Gson reads and writes only model fields marked @Expose; all other fields are skipped
            // in both directions.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setAuthApi(provideAuthApi(provideRetrofitBuilder(gson, timeOutTime, hostBaseUrl, cookieJar)));
        }
    }

    public PSNetworkHelperAuthImpl(String hostBaseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar){
        // Uses a 10-second connect timeout.
        this(hostBaseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperAuthDomainApi provideAuthApi(Retrofit.Builder retrofit){
        return retrofit.build().create(PSNetworkHelperAuthDomainApi.class);
    }


    /**
     * Only the connect timeout is set, in seconds, so read and write timeouts keep OkHttp's
     * defaults. Retrofit rejects a base URL whose path does not end in "/".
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
     * Set by the constructor for the Authentication domain or through setAuthApi. Both auth calls
     * read it through getAuthApi.
     */
    public PSNetworkHelperAuthDomainApi mAuthApiService;

    public PSNetworkHelperAuthDomainApi getAuthApi() {
        return mAuthApiService;
    }

    public void setAuthApi(PSNetworkHelperAuthDomainApi authApiService) {
        this.mAuthApiService = authApiService;
    }


    /**
     * Holds the full header value rather than the raw token; for example, token "abc" is stored as
     * "Bearer abc". It is null until set.
     */
    private String m_ClientJwt;

    public String getClientJwt() {
        return m_ClientJwt;
    }

    public void setClientJwt(String clientJwt) {
        m_ClientJwt = clientJwt;
    }

    @Override
    public void authenticateWithJWT(String clientJwt, final PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {

        // Bearer header value is kept for the later logout call
        String jwtString = "Bearer "+clientJwt;
        setClientJwt(jwtString);

        // The request runs asynchronously, so this method returns before either callback fires.
        getAuthApi().validateClientJwt(jwtString).enqueue(new Callback<PSAuthDataModel>() {
            @Override
            public void onResponse(Call<PSAuthDataModel> call, Response<PSAuthDataModel> response) {

                if(response.isSuccessful()){
                    // A successful reply with no body calls neither listener method.
                    if( response.body() != null) {
                        // Appending "" gives the text form of response.code(), so 200 becomes "200".
                        listener.onSuccess(response.code() + "", null, response.body());
                    }
                }else {
                    // For a non-2xx reply, the HTTP reason phrase and status code (for example
                    // 401) become the error.
                    PSAuthenticationError authenticationError = new PSAuthenticationError(response.message(), response.code());
                    listener.onFailure("auth process", authenticationError,null);
                }
            }

            @Override
            public void onFailure(Call<PSAuthDataModel> call, Throwable t) {
                // Transport failures carry code 1001, which lies outside the HTTP status range,
                // together with the exception's message.
                PSAuthenticationError authenticationError = new PSAuthenticationError(t.getLocalizedMessage(), 1001);
                listener.onFailure("auth process", authenticationError,null);
            }
        });
    }

    @Override
    public void logoutWithJWT(final PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {

        // Sends whatever authenticateWithJWT or setClientJwt stored. If neither has run, the
        // argument is null.
        getAuthApi().logoutClientJwt(getClientJwt()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if(response.isSuccessful()){

                    // Success needs no body: the payload is always true and the error slot is
                    // null.
                    listener.onSuccess(response.code() + "", null, true);

                }else {
                    PSAuthenticationError authenticationError = new PSAuthenticationError(response.message(), response.code());
                    listener.onFailure("auth process", authenticationError,null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PSAuthenticationError authenticationError = new PSAuthenticationError(t.getLocalizedMessage(), 1001);
                listener.onFailure("auth process", authenticationError,null);
            }
        });
    }


}
