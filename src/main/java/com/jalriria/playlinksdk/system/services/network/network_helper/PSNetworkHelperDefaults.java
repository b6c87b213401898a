/*
 * Static methods, one per remote call, each take the helper they stand in for, then that call's
 * arguments and listener, and return without doing anything. No request is made and the listener
 * is never called. PSNetworkHelperUserServiceImpl forwards each of its overrides other than
 * userServiceEvent to the matching method here, passing itself as the first argument. A caller
 * that waits on the listener after one of these calls therefore gets neither a success nor a
 * failure callback.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;

// Default no-op implementations of the PSNetworkHelper calls.
public final class PSNetworkHelperDefaults {

    /**
     * The three segmentation strings are accepted and dropped. Nothing parses or validates them
     * here, so an empty, null or malformed date produces no error.
     */
    public static void getSegmentedCrossPromoLink(PSNetworkHelper psNetworkHelper, String platform, String installDate, String lastPurchaseDate, String lifetimePurchase, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * Neither the email nor the later OTP step is sent anywhere. A sign-in flow built on these two
     * calls stalls, because no token ever reaches the listener.
     */
    public static void identityByEmailNetworkCall(PSNetworkHelper psNetworkHelper, String email, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void validateEmailNetworkCall(PSNetworkHelper psNetworkHelper, String email, String otpCode, String appId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * The jwt is neither checked nor stored. The psNetworkHelper argument is also ignored, so
     * passing null changes nothing.
     */
    public static void validateIdentityJWT(PSNetworkHelper psNetworkHelper, String jwt, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void redeemCouponNetworkCall(PSNetworkHelper psNetworkHelper, String couponId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void validateCouponNetworkCall(PSNetworkHelper psNetworkHelper, String couponId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void storeCrossPromoReward(PSNetworkHelper psNetworkHelper, JsonObject reward, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void getCrossPromoRewards(PSNetworkHelper psNetworkHelper, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void deleteCrossPromoRewardById(PSNetworkHelper psNetworkHelper, String rewardId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void getCrossPromoLink(PSNetworkHelper psNetworkHelper, String platform, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * Logging out here leaves any server session and any cookies held by the helper's client
     * untouched.
     */
    public static void logoutWithJWT(PSNetworkHelper psNetworkHelper, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void authenticateWithJWT(PSNetworkHelper psNetworkHelper, String jwt, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * The argument order here is bundleId, version, platform. The Retrofit path in
     * PSNetworkHelperPackageManagementApi orders them platform, bundleId, version.
     */
    public static void getVersion(PSNetworkHelper psNetworkHelper, String bundleId, String version, String platform, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void restorePurchases(PSNetworkHelper psNetworkHelper, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void getPurchaseReceipt(PSNetworkHelper psNetworkHelper, String transactionId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void getPurchaseToken(PSNetworkHelper psNetworkHelper, String purchaseData, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void completePurchaseReceipt(PSNetworkHelper psNetworkHelper, String receipt, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void redeemAd(PSNetworkHelper psNetworkHelper, String placementName, String eventId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void verifyAd(PSNetworkHelper psNetworkHelper, String placementName, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void sendDataToTheBi(PSNetworkHelper psNetworkHelper, JsonObject data, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * PSNetworkHelperUserServiceImpl does not forward here, because it sends user events itself
     * through its Retrofit API.
     */
    public static void userServiceEvent(PSNetworkHelper psNetworkHelper, String type, JsonObject eventJSON, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    /**
     * Any int is accepted as configId, including zero or negative values, since it is never read.
     */
    public static void getMParticleDNSConfig(PSNetworkHelper psNetworkHelper, int configId, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }

    public static void developmentCall(PSNetworkHelper psNetworkHelper, PSNetworkCallbackListener psNetworkCallbackListener) {
        //no-op
    }
}
