/*
 * Exposes the PlayLink coupon domain to Unity. Typed calls forward to PlayLinkSDK.coupon(), and
 * string-based overloads encode the coupon model and error with Converters. The listener and
 * redeem overloads wrap the Unity callback in an SDK callback, so Unity only ever receives
 * strings.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCouponListener;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

@SuppressWarnings("unused")
public class PlayLinkUnityProxyCoupon implements PSDomainCoupon {

    public interface RedeemCouponCallback {
        void OnSuccess(String couponBridgeModel);

        void OnFailure(String couponBridgeModel, String couponError);
    }

    public interface CouponListener {
        void DidReceiveCoupon(String couponBridgeModel, String couponError);
    }

    @Override
    public PSCouponDataModel getCoupon() {
        return PlayLinkSDK.coupon().getCoupon();
    }

    /**
     * Fetches the current coupon through getCoupon and encodes it in one step.
     */
    public String getCouponString() {
        PSCouponDataModel couponBridgeModel = this.getCoupon();
        return Converters.encodeCouponBridgeModelToString(couponBridgeModel);
    }

    @Override
    public void redeemCoupon(CouponCallback<PSCouponDataModel, PSCouponError> callback) {
        PlayLinkSDK.coupon().redeemCoupon(callback);
    }

    @Override
    public void setListener(PSDomainCouponListener listener) {
        PlayLinkSDK.coupon().setListener(listener);
    }

    /**
     * Chosen over the PSDomainCouponListener overload by parameter type. A null listener still
     * registers a wrapper, which then ignores every coupon it receives.
     */
    public void setListener(final CouponListener listener) {
        this.setListener(new PSDomainCouponListener() {
            @Override
            public void didReceiveCoupon(PSCouponDataModel couponBridgeModel, PSCouponError couponError) {
                if (listener != null) {
                    String couponBridgeModelString = Converters.encodeCouponBridgeModelToString(couponBridgeModel);
                    String couponErrorString = Converters.encodeCouponError(couponError);
                    listener.DidReceiveCoupon(couponBridgeModelString, couponErrorString);
                }
            }
        });
    }

    public void redeemCoupon(final RedeemCouponCallback callback) {
        this.redeemCoupon(new CouponCallback<PSCouponDataModel, PSCouponError>() {
            @Override
            public void onFailure(PSCouponDataModel couponBridgeModel, PSCouponError couponError) {
                // The error message is logged before the null check, so failures are logged even
                // when no Unity callback was given.
                Log.d("Unity", "Unity-validateCoupon error result: " + couponError.getMessage());
                if (callback != null) {
                    String couponBridgeModelString = Converters.encodeCouponBridgeModelToString(couponBridgeModel);
                    String couponErrorString = Converters.encodeCouponError(couponError);
                    callback.OnFailure(couponBridgeModelString, couponErrorString);
                }
            }

            @Override
            public void onSuccess(PSCouponDataModel couponBridgeModel) {
                // The model is encoded before the null check, so encoding runs on success even
                // without a callback.
                String couponBridgeModelString = Converters.encodeCouponBridgeModelToString(couponBridgeModel);

                if (callback != null) {
                    callback.OnSuccess(couponBridgeModelString);
                }
            }
        });
    }

    @Override
    public PSDomainCouponListener getListener() {
        return null;
    }
}
