package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.configuration.PSMaxMediationReward;

/**
 * Listener for all the methods modifying PlayLink activation status and state.
 * <p>
 */
public interface PSDomainMaxMediationModuleListener
{
    /**
     * Returns the activation status flag with the given reason
     * <p>
     * @param anActivationStatus activation and deactivation status of the AppLovin MAX mediation feature module after an activation or deactivation attempt
     */
    void activationStatus(boolean anActivationStatus);

    /**
     * Returns the status flag on whether or not the ad is currently visible on the user's screen for the given placement with the given reason.
     * <p>
     * @param aShown flag value indicating if the ad is currently visible
     * @param aPlacement placement to return value for, if non-null
     */
    void isBannerAdShown(boolean aShown, String aPlacement);

    /**
     * Returns the status flag on whether or not the ad is currently visible on the user's screen for the given placement with the given reason.
     * <p>
     * @param aShown flag value indicating if the ad is currently visible
     * @param aPlacement placement to return value for, if non-null
     */
    void isInterstitialAdShown(boolean aShown, String aPlacement);

    /**
     * Returns the status flag on whether or not the ad is currently visible on the user's screen for the given placement with the given reason.
     * <p>
     * @param aShown flag value indicating if the ad is currently visible
     * @param aPlacement placement to return value for, if non-null
     */
    void isRewardedAdShown(boolean aShown, String aPlacement);

    /**
     * Returns that le banner ad view was clicked
     */
    void didClickBannerAd();

    /**
     * Returns that the full screen interstitial ad was clicked
     */
    void didClickInterstitialAd();

    /**
     * Returns that the interstitial ad was dismissed
     */
    void interstitialAdDidClose();

    /**
     * Returns that an ad was clicked by this listener
     */
    void didClickRewardedVideoAd();

    /**
     * Returns the reward that user earned for watching this ad for the given placement.
     * <p>
     * @param aReward reward that the user earned
     * @param aPlacement placement earning the reward
     */
    void didReceiveReward(PSMaxMediationReward aReward, String aPlacement);

    /**
     * Returns that an ad was closed
     */
    void rewardedVideoAdDidClose();
}
