/*
 * Offers the same OS, carrier and advertising-id getters over the Unity player activity, and adds
 * deep-link routing. Both onCreate and onNewIntent pass the current intent to the static
 * handleDeeplink. It forwards a link to PlayLinkSDK notifications only when the scheme does not
 * start with "teak" and the host lacks a fixed suffix. onCreate also stores the running instance
 * in activityInstance before calling super.
 */
package com.jalriria.mykonami.override;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalriria.playlinksdk.PlayLinkSDK;

import io.teak.sdk.wrapper.unity.TeakUnityPlayerActivity;

import java.io.IOException;

// Override Unity SDK Activity
public class PlayLinkDemoActivity extends TeakUnityPlayerActivity {

    // Member Variables
    public static PlayLinkDemoActivity activityInstance;
    protected static final String TAG = "PlayLinkDemo";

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

        // The network operator name is tried first, then the SIM operator name, then the literal
        // "No Carrier"; a value is used only when it is non-null and non-empty.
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
        // Both catch blocks log and return an empty string, so callers cannot tell a failure from
        // an empty identifier.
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

    /**
     * Intents without data are ignored. A null intent, a null scheme, or a null host on a non-teak
     * scheme raises an exception here, which the catch logs, so that link is not forwarded.
     */
    public static void handleDeeplink(final Intent intent) {
        try {
            Uri uri = intent.getData();
            if (null != uri) {
                Log.d(TAG, "PlayLinkDemoActivity handleDeeplink: uri["+uri+"]");
                final String uri_scheme = uri.getScheme();
                final String uri_host_str = uri.getHost();
                // A link is forwarded only when both tests pass. A scheme starting with "teak" is
                // not forwarded, whatever its host. An "https" link whose host ends in the suffix
                // is not forwarded either. An "https" link to any other host is passed to
                // onNewIntent.
                if(!uri_scheme.startsWith("teak") && !uri_host_str.endsWith(".jckpt.me")) {
                    // Links not meant for Teak are handed to PlayLink notifications
                    PlayLinkSDK.notifications().onNewIntent(intent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Protected Interface

    // Activity Method Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "PlayLinkDemoActivity onCreate: Start");
        activityInstance = this;
        super.onCreate(savedInstanceState);
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle appMetaData = ai.metaData;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e(TAG, "PlayLinkDemoActivity Failed to load meta-data, NameNotFound: " + nameNotFoundException.getMessage());
        }
        catch (NullPointerException nullPointerException) {
            Log.e(TAG, "PlayLinkDemoActivity Failed to load meta-data, NullPointer: " + nullPointerException.getMessage());
        }
        // getIntent returns the launch intent, which may be null; the log line prints "null" in
        // that case.
        final Intent intent = getIntent();
        Log.d(TAG, "PlayLinkDemoActivity onCreate: intent["+(null != intent ? intent : "null")+"]");
        Log.d(TAG, "PlayLinkDemoActivity onCreate: Complete");
        // Deep-linking logic
        Log.d(TAG, "PlayLinkDemoActivity onCreate: handleDeeplink");
        // Deep-link handling runs after super.onCreate and the logging, so the activity is fully
        // created when the link is routed.
        handleDeeplink(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "PlayLinkDemoActivity onNewIntent: intent["+(null != intent ? intent : "null")+"]");
        // super runs first, then setIntent stores this intent so that later getIntent calls see
        // the new link rather than the launch one, and only then is the link routed.
        super.onNewIntent(intent);
        // Deep-linking logic
        setIntent(intent);
        Log.d(TAG, "PlayLinkDemoActivity onNewIntent: handleDeeplink");
        handleDeeplink(intent);
    }
}
