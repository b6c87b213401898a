/*
 * Reports the platform from Build, and the app's package name and version through the context.
 * Each getter builds a new map per call, and PSServiceBiImpl merges the two maps into one device
 * object.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;

public class PSServiceDeviceInformationImpl implements PSServiceDeviceInformation {

    public final Context mContext;

    public PSServiceDeviceInformationImpl(Context context) {
        mContext = context;
    }

    /**
     * A Kindle: manufacturer "Amazon" and model "Kindle Fire" or starting with "KF".
     */
    @Override
    public boolean isRunningOnAmazonOS() {
        // Both comparisons are case-sensitive, so a manufacturer reported as amazon gives false.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    @Override
    public HashMap<String, String> getDeviceInformation() {
        HashMap<String, String> device = new HashMap<>();
        device.put("os", isRunningOnAmazonOS() ? "FireOS" : "Android");
        device.put("os_version", Build.VERSION.RELEASE);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        return device;
    }

    @Override
    public HashMap<String, String> getAppInformation() {
        HashMap<String, String> app = new HashMap<>();
        app.put("bundle_id", mContext.getPackageName());
        try {
            // Flags 0 asks for no extra package data; only versionName is read, and it may be
            // null.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            app.put("app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version is an empty string rather than missing.
            app.put("app_version", "");
        }
        return app;
    }
}
