/*
 * Coupon failure that carries only PSError's message and code.
 */
package com.jalriria.playlinksdk.errors;

public class PSCouponError extends PSError {
    public PSCouponError(String message, int code) {
        super(message, code);
    }
}
