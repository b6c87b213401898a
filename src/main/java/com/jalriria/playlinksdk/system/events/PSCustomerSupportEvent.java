package com.jalriria.playlinksdk.system.events;

import java.util.Date;

/**
 * Tells the services which player the customer-support data belongs to (null when none).
 */
public class PSCustomerSupportEvent extends PSEvent {
    public final String mPlayerId;

    public PSCustomerSupportEvent(String playerId) {
        super("customer_support", new Date());
        mPlayerId = playerId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }
}
