package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCouponDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSJsonConverter;

import j.d0;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import m.d;
import m.f_2;
import m.t;
import m.u;

/**
 * Coupon helper. The API service is built only when the helper is constructed for
 * PSNetworkDomain.Coupon.
 */
public class PSNetworkHelperCouponImpl implements PSNetworkHelper {

    public PSNetworkHelperCouponDomainApi mCouponApiService;

    public PSNetworkHelperCouponDomainApi getCouponApi() {
        return mCouponApiService;
    }

    // Default timeout of 10 seconds
    public PSNetworkHelperCouponImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieManager) {
        this(baseUrl, domain, 10L, cookieManager);
    }

    public PSNetworkHelperCouponImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieManager) {
        // With any other domain, mCouponApiService stays null. Redeem and validate would then
        // throw NullPointerException at getCouponApi() unless setCouponApi supplies a service
        // first.
        if (domain == PSNetworkDomain.Coupon) {
            // Only fields marked @Expose are read from or written to JSON by this Gson.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            u.b retrofitBuilder = provideRetrofitBuilder(gson, timeout, baseUrl, cookieManager);
            PSNetworkHelperCouponDomainApi apiService = provideCouponApi(retrofitBuilder);
            setCouponApi(apiService);
        }
    }

    public PSNetworkHelperCouponDomainApi provideCouponApi(u.b retrofitBuilder) {
        return retrofitBuilder.d().b(PSNetworkHelperCouponDomainApi.class);
    }

    public u.b provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieManager) {
        d0.b clientBuilder = new d0.b();
        // The timeout is taken in seconds, so the default constructor's 10L means 10 seconds.
        clientBuilder.d(timeout, TimeUnit.SECONDS);
        clientBuilder.f(cookieManager);
        d0 client = clientBuilder.b();

        u.b builder = new u.b();
        builder.b(baseUrl);
        builder.f(client);
        builder.a(m.z.a.a.f(gson));
        return builder;
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode,
                                        final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {

        final d<PSCouponDataModel> redeemCouponCall = getCouponApi().redeemCoupon(couponCode);

        redeemCouponCall.c(new f_2<PSCouponDataModel>() {
            @Override
            public void onResponse(d<PSCouponDataModel> call, t<PSCouponDataModel> response) {
                if (response.f()) {
                    if (response.a() != null) {
                        PSCouponDataModel redeemCoupon = response.a();
                        listener.onSuccess(redeemCoupon.toString(), null, response.a());
                    }
                } else {
                    // On a non-success response the body is parsed into a PSCouponDataModel, so
                    // the listener gets the server's coupon details along with the error.
                    try {
                        PSCouponDataModel couponResponseModel =
                                PSJsonConverter.convertJsonToCouponModel(response.d().V());
                        listener.onFailure("redeemCoupon",
                                new PSCouponError(response.g(),
                                        response.b()), couponResponseModel);
                    } catch (Exception error) {
                        // Any exception while reading or converting the body falls back to code
                        // 1001 with no model.
                        listener.onFailure("redeemCoupon",
                                new PSCouponError(response.g(),
                                        1001), null);
                    }
                }
            }

            @Override
            public void onFailure(d<PSCouponDataModel> call, Throwable throwable) {
                // Failures without a response also use code 1001. The message may be null when the
                // throwable carries none.
                listener.onFailure("redeemCoupon",
                        new PSCouponError(throwable.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateCouponNetworkCall(String couponCode,
                                          final PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {

        final d<PSCouponDataModel> validateCouponCall = getCouponApi().validateCoupon(couponCode);

        validateCouponCall.c(new f_2<PSCouponDataModel>() {
            @Override
            public void onResponse(d<PSCouponDataModel> call, t<PSCouponDataModel> response) {
                if (response.f()) {
                    if (response.a() != null) {
                        PSCouponDataModel validateCoupon = response.a();
                        listener.onSuccess(validateCoupon.toString(), null, response.a());
                    }
                } else {
                    // Unlike redeem, the error message here is the raw body string itself, and
                    // only IOException is caught. Other exceptions from the conversion are not
                    // handled in this callback.
                    try {
                        String errorResponse = response.d().V();
                        PSCouponDataModel couponResponseModel =
                                PSJsonConverter.convertJsonToCouponModel(errorResponse);
                        listener.onFailure("validateCoupon",
                                new PSCouponError(errorResponse,
                                        response.b()), couponResponseModel);
                    } catch (IOException error) {
                        // An unreadable body reports the literal "error" and keeps response.b() as
                        // the code, with no model.
                        listener.onFailure("validateCoupon",
                                new PSCouponError("error",
                                        response.b()), null);
                    }
                }
            }

            @Override
            public void onFailure(d<PSCouponDataModel> call, Throwable throwable) {
                listener.onFailure("validateCoupon",
                        new PSCouponError(throwable.getLocalizedMessage(), 1001), null);
            }
        });
    }

    public void setCouponApi(PSNetworkHelperCouponDomainApi apiService) {
        mCouponApiService = apiService;
    }
}
