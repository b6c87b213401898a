package com.jalriria.playlinksdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 *  This class is a {@link ContentProvider} whose purpose is only to initialize {@link PSPlaylinkManager}.
 *  {@link ContentProvider} objects are always created and accessible during an application's life-cycle at its earliest
 *  possible point - in its {@link Application#attachBaseContext(Context)} method but after its {@link Application} objects extracted from {@link Context} objects;
 *      order implied:
 *      {@link  Application#attachBaseContext(Context)}
 *      -> {@link PSPlaylinkInitProvider#attachInfo(Context, ProviderInfo)}
 *      -> {@link PSPlaylinkInitProvider#onCreate()} (!)
 *      -> {@link  Application#onCreate()}
 */
public class PSPlaylinkInitProvider extends ContentProvider {

    // Static
    private static final String SDKName = "PlayLinkSDK";
    private static final String TAG = PSPlaylinkInitProvider.class.getSimpleName();

    // Protected Interface

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        //Check if info is non-null
        if (info == null)
            throw new NullPointerException(String.format("%s ProviderInfo cannot be null.", TAG));

        if ("com.jalriria.playlinksdk.PSPlaylinkInitProvider".equals(info.authority))
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's path build.gradle.");

        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        Log.v(TAG, String.format("%s::onCreate", TAG));

        if(getContext() != null) {
                // Perform internal initialization of the manager
                PSPlaylinkManager psPlaylinkManager = PSPlaylinkManager.internalInstance(getContext());
                if(psPlaylinkManager == null){
                    Log.i(TAG, String.format("%s initialization unsuccessful", SDKName));
                }
                else {
                    Log.d(TAG, String.format("%s initialization successful", SDKName));
                }
        }

        return false;
    }

    /** @private **/
    @Override
    public Cursor query(@NonNull Uri uri
            , String[] projection
            , String selection
            , String[] selectionArgs
            , String sortOrder) {
        return null;
    }

    /** @private **/
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /** @private **/
    @SuppressWarnings("ConstantConditions")
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        return null;
    }

    /** @private **/
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /** @private **/
    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
