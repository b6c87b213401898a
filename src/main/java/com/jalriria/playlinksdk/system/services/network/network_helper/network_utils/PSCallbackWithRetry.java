package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Retrofit callback that sends a failed call again, up to MAX_RETRIES times.
 */
public abstract class PSCallbackWithRetry<T> implements Callback<T> {

    public static final int MAX_RETRIES = 3;
    public int mRetryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mRetryCount < MAX_RETRIES) {
            mRetryCount++;
            Log.d("PSCallbackWithRetry", "Retrying " + call.request().url() + " (" + mRetryCount + "/" + MAX_RETRIES + ")");
            call.clone().enqueue(this);
        }
    }
}
