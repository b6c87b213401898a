/*
 * Extends the imported Unity player activity with public getters for the OS release string, a
 * carrier name and the advertising identifier. onCreate puts the running instance in a static
 * field before starting the superclass, so code that holds only the class can reach these getters
 * on the current activity.
 */
package com.jalriria.mykonami.override;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.teak.sdk.wrapper.unity.TeakUnityPlayerActivity;

import java.io.IOException;

// Override Unity SDK Activity
public class MyKonamiActivity extends TeakUnityPlayerActivity {

    // Member Variables
    public static MyKonamiActivity activityInstance;
    protected static final String TAG = "MyKonamiActivity";

    // Public Interface

    // Get Android Version
    public String getAndroidReleaseVersion()
    {
        return Build.VERSION.RELEASE;
    }

    // Get Carrier Name
    public String getCarrierName()
    {
        String CarrierName;

        TelephonyManager manager = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        CarrierName = manager.getNetworkOperatorName();
        String simCarrierName = manager.getSimOperatorName();
        ActivityLog("CarrierName Found:" + CarrierName + "Sim Operator: " + simCarrierName);

        // The network operator name comes first, then the SIM operator name, then the literal "No
        // Carrier", so the result is never null or empty.
        if(CarrierName != null && !CarrierName.isEmpty())
        {
            ActivityLog("CarrierName Used:" + CarrierName);
            return CarrierName;
        }

        if(simCarrierName != null && !simCarrierName.isEmpty())
        {
            ActivityLog("CarrierName Used:" + simCarrierName);
            return simCarrierName;
        }

        ActivityLog("CarrierName Used:No Carrier");
        return "No Carrier";
    }

    // Getting Google Play Advertising Id
    public String getAdvertisingID()
    {
        // Every Throwable is caught, so the method never throws: a failed lookup is logged and
        // returns an empty string.
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
        }
        catch(IOException ioException)
        {
            Log.e(TAG, "getAdvertisingID: "+ioException);
            return "";
        }
        catch(Throwable anyException)
        {
            Log.e(TAG, "getAdvertisingID: "+anyException);
            return "";
        }
    }

    // Utilities
    public void ActivityLog(String message)
    {
        Log.d(TAG, message);
    }

    // Protected Interface

    // Activity Method Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLog("onCreate: Start");
        // Assigned before super.onCreate, so the static reference is already set while the
        // superclass starts up.
        activityInstance = this;
        super.onCreate(savedInstanceState);
        ActivityLog("onCreate: Complete");
    }
}
