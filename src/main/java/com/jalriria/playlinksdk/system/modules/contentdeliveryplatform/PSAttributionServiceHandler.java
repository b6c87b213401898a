/*
 * Sends customer data to Braze, but only while the Marketing feature flag is on. One method adds
 * an alias to the current Braze user and the other sets the email-unsubscribe custom attribute.
 * Each call fetches the Braze instance from the stored context. It skips quietly when that
 * instance or its current user is null.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;

import java.util.HashMap;

public class PSAttributionServiceHandler {

    public static final String ID_ALIAS = "mpid";
    public static final String EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY = "marketing_email_unsubscribe";

    public final HashMap<PSFeatureFlags, Boolean> mActiveFeatures;
    public final Context mContext;

    public PSAttributionServiceHandler(Context context, HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        mContext = context;
        mActiveFeatures = activeFeatures;
    }

    public void applyUserAliasing(String customerID) {

        if (!isFeatureActive(PSFeatureFlags.Marketing)) return;

        Braze braze = getBrazeInstance();
        if(braze != null) {
            BrazeUser currentBrazeUser = braze.getCurrentUser();
            if(currentBrazeUser != null) {
                // The alias name is the prefix followed by the id and the label is the prefix
                // alone, so id "42" gives alias "mpid42" with label "mpid".
                currentBrazeUser.addAlias(ID_ALIAS + customerID, ID_ALIAS);
            }
        }

    }

    public void globalEmailUnsubscribe(boolean globalUnsubscribe) {

        if (!isFeatureActive(PSFeatureFlags.Marketing)) return;

        Braze braze = getBrazeInstance();
        if(braze != null) {
            BrazeUser currentBrazeUser = braze.getCurrentUser();
            if(currentBrazeUser != null) {
                currentBrazeUser.setCustomUserAttribute(EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY, globalUnsubscribe);
            }
        }

    }

    public Context getContext() {
        return mContext;
    }

    public boolean isFeatureActive(PSFeatureFlags featureFlag) {
        // A flag that is absent from the map counts as inactive.
        if (getActiveFeatures().containsKey(featureFlag)) {
            return getActiveFeatures().get(featureFlag);
        }
        return false;
    }

    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    public Braze getBrazeInstance()
    {
        return Braze.getInstance(getContext());
    }
}
