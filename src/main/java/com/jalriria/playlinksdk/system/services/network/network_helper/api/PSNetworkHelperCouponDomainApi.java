/*
 * Retrofit endpoints for a single coupon, identified by a URL-encoded path segment. POST redeems
 * it, GET on the same path validates it, and both parse the reply as PSCouponDataModel.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PSNetworkHelperCouponDomainApi {
    @POST("coupons/redeem/{couponID}")
    Call<PSCouponDataModel> redeemCoupon(@Path("couponID") String couponId);

    @GET("coupons/redeem/{couponID}")
    Call<PSCouponDataModel> validateCoupon(@Path("couponID") String couponId);
}
