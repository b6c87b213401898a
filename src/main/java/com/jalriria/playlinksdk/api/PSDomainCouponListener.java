/*
 * Single-method listener through which a coupon arrives, paired with a PSCouponError argument.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public interface PSDomainCouponListener {
    void didReceiveCoupon(PSCouponDataModel coupon, PSCouponError error);
}
