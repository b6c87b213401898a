/*
 * Drives the user consent flow and reports each step to BI and to a listener. activate stores the
 * activity and the object returned by f_2.a(context), and tells the listener whether that object
 * is non-null. The other methods read that stored object, so activate has to run first.
 * setListener has to come before activate, because activate calls the listener. showUserConsent
 * requests an update with parameters built from isUnderAge. On success it shows the form, and the
 * form's callback checks canRequestAds to report consent. On failure it only logs and sends BI.
 */
package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import g.a.a.e.c;
import g.a.a.e.d;
import g.a.a.e.e_2;
import g.a.a.e.f_2;

import java.util.Date;
import java.util.HashMap;

public class PSDomainLogicUserConsentImpl implements PSDomainLogicUserConsent {

    //region members
    private Context mContext;
    private c mConsentInformation;
    public PSDomainLogicCustomer mDomainLogicCustomer;
    public PSDomainUserConsentListener mListener;
    public PSServiceBi mServiceBi;
    private Activity mActivity;

    //endregion

    // region constructors
    public PSDomainLogicUserConsentImpl(Context context, PSDomainLogicCustomer domainCustomer, PSServiceBi serviceBi) {
        mContext = context;
        mDomainLogicCustomer = domainCustomer;
        mServiceBi = serviceBi;

        // Starts null. Every listener call below dereferences it without a check.
        mListener = null;

    }
    //endregion

    //region accessors

    public Activity getActivity() {
        return this.mActivity;
    }
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Context getContext() {
        return mContext;
    }

    public c getConsentInformation() {
        return mConsentInformation;
    }

    public void setConsentInformation(c consentInformation) {
        mConsentInformation = consentInformation;
    }

    public PSDomainLogicCustomer getDomainCustomer() {
        return mDomainLogicCustomer;
    }

    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    // endregion

    // region PSDomainLogicUserConsent interface methods
    @Override
    public void activate(Activity activity) {
        setActivity(activity);
        // Replaces any object stored by an earlier activate.
        mConsentInformation = f_2.a(getContext());
        if (mConsentInformation != null) {
            getListener().isActivated(true);
        } else {
            getListener().isActivated(false);
        }
        // Sent whichever branch ran above, always with consent_given "false" and error "none".
        sendConsentBiEvent("consent_activated", false, "none");
    }

    @Override
    public boolean isConsentGiven() {
        // canRequestAds() is true when the app may request ads
        if (getConsentInformation().canRequestAds()) {
            return true;
        }
        return false;
    }

    @Override
    public void resetUserConsent() {
        // A null object here means activate has not stored one. The listener then gets false and
        // BI gets an explanatory error string.
        if (getConsentInformation()!=null) {
            getConsentInformation().reset();
            sendConsentBiEvent("consent_reset", false, "none");
            getListener().isConsentReseted(true);
        } else {
            getListener().isConsentReseted(false);
            sendConsentBiEvent("consent_reset", false, "Consent domain not activated while checking for consent status.");
        }
    }

    @Override
    public void showUserConsent(boolean isUnderAge) {
        d.a builder = new d.a();
        builder.b(isUnderAge);
        d requestParameters = builder.a();
        c consentInformation = this.getConsentInformation();
        // The success lambda opens the form and the failure lambda routes the error to
        // onConsentInfoUpdateFailure. Both are handed to requestConsentInfoUpdate together with
        // the stored activity.
        consentInformation.requestConsentInfoUpdate(getActivity(), requestParameters, () -> showConsentForm(), error -> onConsentInfoUpdateFailure(error));
    }

    @Override
    public PSDomainUserConsentListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(PSDomainUserConsentListener listener) {
        mListener = listener;
    }

    //endregion

    //region private methods
    private void showConsentForm() {
        // The callback's argument is forwarded as is, so a null argument reaches
        // onConsentFormResult as no error.
        f_2.b(this.getActivity(), formError -> {
            onConsentFormResult(formError);
        });
    }

    private void onConsentFormResult(e_2 formError) {
        // An error is logged and reported, but the method goes on, so the listener still learns
        // the consent state.
        if (formError != null) {
            Log.w("TMS", String.format("%s: %s", formError.a(), formError.b()));
            sendConsentBiEvent("consent_form_error", true, formError.b());
        }

        // canRequestAds() is true when the app may request ads
        if (getConsentInformation().canRequestAds()) {
            getListener().isConsentGiven(true);
            sendConsentBiEvent("consent_form_shown", true, "none");
        } else {
            getListener().isConsentGiven(false);
            sendConsentBiEvent("consent_form_shown", false, "none");
        }
    }

    private void onConsentInfoUpdateFailure(e_2 formError) {
        // On this path only BI and the log hear of the failure; the listener is not called.
        sendConsentBiEvent("consent_form_error", false, formError.b());
        Log.e("TMS", String.format("%s: %s", formError.a(), formError.b()));
    }
    //endregion

    // region BI Methods
    public void sendConsentBiEvent(String action, boolean value, String errorMsg) {
        // Every consent BI record has the same five keys, with the boolean sent as "true" or
        // "false".
        HashMap<String, String> additionalData = new HashMap<>();
        additionalData.put("action", action);
        additionalData.put("domain", "userConsent");
        additionalData.put("error", errorMsg);
        additionalData.put("consent_given", String.valueOf(value));
        additionalData.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(additionalData);
    }
    @Override
    public String getVersion() {
        return "1.2.0.1088";
    }
    // endregion

}
