/*
 * Rewards reporting: loyalty lock hits, portal views, reward purchases with point cost and
 * balance, and loyalty points received, spent and starting balance.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

public interface PSDomainLogicRewards {
    void hitLoyalityLock();

    void portalView();

    void purchase(String partnerName, double LPCost, double LPBalance, String rewardID);

    void reportLoyalityPointsReceived(double LPReceived);

    void reportLoyalityPointsSpending(double LPSpent);

    void reportLoyalityPointsStartBalance(double LPBalance);
}
