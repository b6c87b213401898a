/*
 * Turns rewards actions into events and analytics records. Portal views and purchases each publish
 * an info event and a tagged customer event on the event bus, then report to BI. Loyalty lock and
 * loyalty-point reports go only to BI, through sendBiEvent, which builds the shared map of action,
 * optional tag, "rewards" domain and timestamp. purchase builds its own BI map because it sends
 * more fields. Both services come in through the constructor and are read back through the
 * accessors.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rewards domain logic implementation class
 *
 */
public class PSDomainLogicRewardsImpl extends PSDomainLogicCompact implements PSDomainLogicRewards {

    //region constants
    private static final String TAG = PSDomainLogicRewardsImpl.class.getSimpleName();
    //endregion

    //region members
    public PSServiceEventBus mEventBus;
    public PSServiceBi mServiceBi;

    //endregion

    //region constructors
    public PSDomainLogicRewardsImpl(PSServiceEventBus eventBus, PSServiceBi serviceBi) {
        mEventBus = eventBus;

        mServiceBi = serviceBi;

    }

    //endregion

    //region accessors
    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    //endregion

    // region PSDomainLogicRewards interface methods
    @Override
    public void hitLoyalityLock() {
        // A null tag means the BI record holds only three keys: action, domain and timestamp.
        sendBiEvent("hit_loyalty_lock", null, null);
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    @Override
    public void portalView() {
        // One Date is shared so both events carry the same time. BI timestamps are taken later
        // from a fresh Date.
        Date currentDate = new Date();

        //Info notification
        PSEvent psEvent = new PSInfoEvent(Constants.PS_REWARDS_PORTAL_VIEW, currentDate);
        //Gamification event
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARDS_PORTAL_VIEW, currentDate);
        // Only the customer event gets a tag; the info event is published without one.
        customerEvent.setTag(Constants.PS_REWARDS_VIEWER);

        //send PSEvent to local listeners and subscribers
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, psEvent, PSEventLimitationType.NONE);
        // Both events go out under the same event name with no limitation, the info event first.
        getEventBus().publishEvent(Constants.PS_REWARDS_PORTAL_VIEW, null, customerEvent, PSEventLimitationType.NONE);

        sendBiEvent("rewards_portal_view", null, null);

    }

    @Override
    public void purchase(String partnerName, double LPCost, double LPBalance, String rewardID) {

        Date currentDate = new Date();

        // "%.0f" drops the fraction with half-up rounding, so 12.6 becomes "13" and 12.4 becomes
        // "12". Locale.US keeps the digits independent of the device locale.
        String LPCostText = String.format(Locale.US, "%.0f", LPCost);
        String LPBalanceText = String.format(Locale.US, "%.0f", LPBalance);

        //Info notification
        PSEvent psEvent = new PSInfoEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, currentDate);
        psEvent.addAttribute(Constants.PARTNER_NAME, partnerName);
        psEvent.addAttribute(Constants.LP_COST, LPCostText);
        psEvent.addAttribute(Constants.LP_BALANCE, LPBalanceText);
        psEvent.addAttribute(Constants.REWARD_ID, rewardID);

        //Gamification event
        PSCustomerEvent customerEvent = new PSCustomerEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, currentDate);
        customerEvent.setTag(Constants.PS_REWARD_PURCHASER);
        // The customer event carries only the balance, not the cost, partner or reward id.
        customerEvent.addAttribute(Constants.LP_BALANCE, LPBalanceText);

        //send PSEvent to local listeners and subscribers
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, psEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.PS_REWARD_PURCHASE_COMPLETE, null, customerEvent, PSEventLimitationType.NONE);

        //BI data
        HashMap<String, String> additionalData = new HashMap<>();
        // Built inline because it needs more keys than sendBiEvent takes. partnerName goes only
        // into the info event, not to BI.
        additionalData.put("action", "rewards_purchase_complete");
        additionalData.put("domain", "rewards");
        additionalData.put("lpBalance", LPBalanceText);
        additionalData.put("lpCost", LPCostText);
        additionalData.put("rewardId", rewardID);
        // A new Date is used here, so this timestamp can trail currentDate slightly.
        additionalData.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));

        getServiceBi().sendClientDataToBi(additionalData);

    }

    @Override
    public void reportLoyalityPointsReceived(double LPReceived) {

        // Reported with the action "lp_out". String.valueOf keeps the fraction, so 50 becomes
        // "50.0", unlike the rounded text in purchase.
        sendBiEvent("lp_out", "lp_source", String.valueOf(LPReceived));

    }

    @Override
    public void reportLoyalityPointsSpending(double LPSpent) {
        // Reported with the action "lp_in" under the same "lp_source" key as received points.
        sendBiEvent("lp_in", "lp_source", String.valueOf(LPSpent));

    }

    @Override
    public void reportLoyalityPointsStartBalance(double LPBalance) {
        sendBiEvent("lp_balance_start", "lp_source", String.valueOf(LPBalance));

    }
    //endregion

    //region BI methods
    public void sendBiEvent(String action, String tag, String tagValue) {
        HashMap<String, String> additionalData = new HashMap<>();
        additionalData.put("action", action);
        // The tag entry is added only when a tag is given, and tagValue may itself be null.
        if (tag != null) {
            additionalData.put(tag, tagValue);
        }
        additionalData.put("domain", "rewards");
        additionalData.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(additionalData);
    }
    //endregion

    //region static classes
    public static class Constants {

        /**
         * Event names and attribute keys shared by the info and customer events published above.
         */
        public static final String PS_REWARDS_PORTAL_VIEW = "ps_rewards_portal_view";
        public static final String PS_REWARDS_VIEWER = "ps_rewards_viewer";
        public static final String PS_REWARD_PURCHASE_COMPLETE = "ps_reward_purchase_complete";
        public static final String PS_REWARD_PURCHASER = "ps_reward_purchaser";
        public static final String PARTNER_NAME = "partner_name";
        public static final String LP_COST = "lp_cost";
        public static final String LP_BALANCE = "lp_balance";
        public static final String REWARD_ID = "reward_id";
    }
    //endregion

}
