package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.errors.PSCouponError;

public class CouponUtilities {
    /**
     * The error the coupon domain hands on: the network's error, or, when the network gave none,
     * one with the status as message and code 1001.
     */
    public static PSCouponError PSDomainLogicCouponErrorMaker(String status, PSCouponError error) {
        if (error == null) {
            return new PSCouponError(status, 1001);
        }
        return new PSCouponError(error.getMessage(), error.getCode());
    }
}
