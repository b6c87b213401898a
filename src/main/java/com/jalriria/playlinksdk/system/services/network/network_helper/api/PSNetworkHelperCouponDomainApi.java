package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import m.a0.f_2;
import m.a0.o;
import m.a0.s;
import m.d;

public interface PSNetworkHelperCouponDomainApi {
    /**
     * Redeem and validate share one path and differ only in the annotation, so the two annotations
     * must stay distinct.
     */
    @o("coupons/redeem/{couponID}")
    d<PSCouponDataModel> redeemCoupon(@s("couponID") String couponId);

    @f_2("coupons/redeem/{couponID}")
    d<PSCouponDataModel> validateCoupon(@s("couponID") String couponId);
}
