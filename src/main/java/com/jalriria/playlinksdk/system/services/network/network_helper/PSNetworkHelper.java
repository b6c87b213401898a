/*
 * Declares the asynchronous network calls that the SDK's domain helpers can serve: authentication,
 * identity, coupons, user events, payments, cross-promotion, version checks, DNS configuration, BI
 * data, rewarded ads and a development call. Each call returns void and reports through a
 * PSNetworkCallbackListener whose three type arguments carry, in the shown helpers, a status
 * value, an error value and a payload. A default body does nothing, so calling a method that the
 * chosen helper does not override returns at once and never invokes the listener. Callers must
 * therefore use the helper built for that domain.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import okhttp3.Headers;

import java.util.List;

// Every call has an empty default; each domain helper overrides only the calls it serves.
public interface PSNetworkHelper {
    /**
     * PSNetworkHelperAuthImpl overrides this. It prefixes the token with "Bearer ", stores that
     * value, and reports the HTTP code as text on success.
     */
    default void authenticateWithJWT(String clientJwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {}
    /**
     * Takes no token, because the auth helper sends the header saved by authenticateWithJWT. This
     * call therefore depends on that one, or on setClientJwt, having run first.
     */
    default void logoutWithJWT(PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {}
    /**
     * Both identity calls use PSIdentityError as the error type and deliver response Headers as
     * the payload rather than a parsed model.
     */
    default void validateIdentityJWT(String clientJwt, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {}
    default void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {}
    /**
     * Validate and redeem share the same listener shape, so both yield a PSCouponDataModel on
     * success.
     */
    default void validateCouponNetworkCall(String coupon, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {}
    default void redeemCouponNetworkCall(String coupon, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {}
    /**
     * As in sendDataToTheBi, the first type argument is Boolean, not the String used by most
     * calls.
     */
    default void userServiceEvent(String type, JsonObject jsonObject, PSNetworkCallbackListener<Boolean, String, Headers> listener) {}
    /**
     * Payment calls report errors as plain Strings rather than a dedicated error class.
     */
    default void getPurchaseToken(String purchaseData, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {}
    default void getPurchaseReceipt(String transactionId, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {}
    default void completePurchaseReceipt(String token, PSNetworkCallbackListener<String, String, Boolean> listener) {}
    default void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> listener) {}

    default void getCrossPromoRewards(PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> listener) {}
    default void deleteCrossPromoRewardById(String id, PSNetworkCallbackListener<String, String, String> listener) {}
    default void storeCrossPromoReward(JsonObject rewardObject, PSNetworkCallbackListener<Boolean, String, String> listener) {}

    /**
     * Email validation also takes an OTP code and an application id, unlike
     * identityByEmailNetworkCall, which takes only the email.
     */
    default void validateEmailNetworkCall(String email, String otpCode, String appId, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {}

    default void getVersion(String bundleId, String version, String platform, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> listener) {}
    /**
     * Install date, last purchase date and lifetime purchase are all passed as Strings, so the
     * caller fixes their format.
     */
    default void getSegmentedCrossPromoLink(String platform, String installDate, String lastPurchaseDate, String lifetimePurchase, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {}
    default void getCrossPromoLink(String platform, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {}

    /**
     * Unlike the other calls, whose ids are Strings, this one takes its gudId as an int.
     */
    default void getMParticleDNSConfig(int gudId, PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> listener) {}

    /**
     * PSNetworkHelperBIImpl overrides this. It sends the object as a JSON body and, on success,
     * passes true, the HTTP message and the response headers.
     */
    default void sendDataToTheBi(JsonObject dataJson, PSNetworkCallbackListener<Boolean, String, Headers> listener) {}

    default void verifyAd(String placementName, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> listener) {}
    default void redeemAd(String placementName, String eventId, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> listener) {}

    /**
     * The only call whose first type argument is a model, DevelopmentModel, rather than a status
     * value.
     */
    default void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> listener) {}

}
