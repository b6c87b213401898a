// Stand-in for an ad-consent SDK whose names are shrunken (consent information), not the real library.
package g.a.a.e;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Consent lives in the app's SharedPreferences, shared with the form that f_2.b shows. */
public class c {
    static final String PREFS = "consent_information";
    static final String CONSENT_GIVEN = "consent_given";

    /** Consent information update failed. */
    public interface a {
        void a(e_2 error);
    }

    /** Consent information update succeeded. */
    public interface b {
        void a();
    }

    private final SharedPreferences prefs;

    c(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean canRequestAds() {
        return prefs.getBoolean(CONSENT_GIVEN, false);
    }

    public void reset() {
        prefs.edit().remove(CONSENT_GIVEN).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, d params, b onSuccess, a onFailure) {
        if (activity != null) {
            onSuccess.a();
        } else {
            onFailure.a(new e_2(1, "No activity to request consent information for"));
        }
    }
}
