package com.jalriria.playlinksdk.api;

import android.app.Activity;
import android.view.View;

import com.jalriria.playlinksdk.configuration.PSMaxMediationConfiguration;

/**
 * Interface for the interstitial and rewarded video ads.
 * <p>
 */
public interface PSDomainMaxMediationModule
{

    /**
     * Activate AppLovin MAX mediation module.
     * <p>
     * @param anActivity application current activity
     * @param aConfiguration AppLovin MAX mediation module activation configuration
     */
    void activate(Activity anActivity, PSMaxMediationConfiguration aConfiguration);

    /**
     * Show AppLovin MAX mediation module debugger.
     * <p>
     */
    void showMediationDebugger();

    /**
     * Check if a banner is available to show ?
     * <p>
     * @param aPlacement placement to check if the banner is available for or a blank string to use the default placement.
     */
    void prepareBannerAdForPlacement(String aPlacement);

    /**
     * Show a banner ad from a third party ad network for the given placement.
     * <p>
     * @param aPlacement placement to show the banner or a blank string to use the default placement.
     */
    void showBannerAdForPlacement(String aPlacement);

    /**
     * Destroy the displayed banner for the current placement.
     */
    void destroyBannerAdView();

    /**
     * Stop auto-refresing the banner for the current placement
     */
    void stopAutoRefreshBannerAdView();

    /**
     * Resume auto-refresing the banner for the current placement
     */
    void startAutoRefreshBannerAdView();

    /**
     * Refresh the displayed banner for the current placement
     */
    void manualRefreshBannerAdView();

    /**
     * Set a listener
     * <p>
     * @param aListener a listener
     */
    void setListener(PSDomainMaxMediationModuleListener aListener);

    /**
     * Get the current listener
     * @return null if listener is not set
     */
    PSDomainMaxMediationModuleListener getListener();

    /**
     * Get the loaded view containing the banner
     */
    View getBannerAdView();

    /**
     * Show an interstitial ad either from the third party ad network or house ads for the given placement.
     * <p>
     * @param aPlacement placement to show the interstitial ad or a blank string to use the default placement.
     */
    void showInterstitialAdForPlacement(String aPlacement);

    /**
     * Show a reawarded ad either from the third party ad network or house ads for the given placement.
     * <p>
     * @param aPlacement placement to show the reawarded ad or a blank string to use the default placement.
     */
    void showRewardedVideo(String aPlacement);
}
