/*
 * Adds internal coupon operations to the public coupon domain: checking whether a coupon id is
 * PlayLink's, validating through a callback that yields data or an error, and reporting a version.
 */
package com.jalriria.playlinksdk.system.domain_logic.coupon;

import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public interface PSDomainLogicCoupon extends PSDomainCoupon {
    boolean isPlaylinkCoupon(String couponId);

    void validateCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback);

    String getVersion();
}
