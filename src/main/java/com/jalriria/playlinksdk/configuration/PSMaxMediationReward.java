package com.jalriria.playlinksdk.configuration;

/**
 * Reward reported through PSDomainMaxMediationModuleListener.didReceiveReward.
 */
public class PSMaxMediationReward {
}
