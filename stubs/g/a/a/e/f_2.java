// Stand-in for an ad-consent SDK whose names are shrunken (platform entry), not the real library.
package g.a.a.e;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    /** The form was dismissed; the error is null when it was shown. */
    public interface a {
        void a(e_2 error);
    }

    public static c a(Context context) {
        return new c(context);
    }

    /** Shows the form, which records the user's consent. */
    public static void b(Activity activity, a onDismissed) {
        activity.getSharedPreferences(c.PREFS, Context.MODE_PRIVATE).edit().putBoolean(c.CONSENT_GIVEN, true).apply();
        onDismissed.a(null);
    }
}
