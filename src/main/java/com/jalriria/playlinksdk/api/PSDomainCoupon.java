/*
 * Coupon contract: getCoupon returns a coupon synchronously, redeemCoupon answers through a
 * callback, and a listener can be set and read back.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

public interface PSDomainCoupon {

    PSCouponDataModel getCoupon();

    void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback);

    void setListener(PSDomainCouponListener listener);

    PSDomainCouponListener getListener();

    interface CouponCallback<T, E> {
        void onSuccess(T data);

        /**
         * Failure hands over a data value together with the error.
         */
        void onFailure(T data, E error);
    }
}
