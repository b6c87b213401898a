/*
 * Key-value store over one private SharedPreferences file that writes each value by its type and
 * reads values back through getAll(). Only Boolean, String, Date and coupon models are written. A
 * Date goes in as its millisecond long and a coupon as a JSON string, so reads return a Boolean,
 * String or Date and never a coupon object.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.Date;

import lombok.SneakyThrows;

/**
 * Plain SharedPreferences store, in MODE_PRIVATE. Writes use apply(), so reads see
 * them at once while the file is written later.
 */
public class PSKeyValueStoreOnDisk implements PSKeyValueStore {

    public final SharedPreferences mSharedPreferences;

    private static final String FILE_NAME = "PlayLinkSDK.com.jalriria.SharedPreferences";

    public PSKeyValueStoreOnDisk(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    @SneakyThrows
    @Override
    public void setObjectForKey(String key, Object object) {
        // Null means delete, so after setting null, containsValueForKey returns false.
        if (object == null) {
            removeObjectForKey(key);
        } else if (object instanceof Boolean) {
            setBoolForKey(key, (Boolean)object);
        } else if (object instanceof String) {
            setStringForKey(key, (String)object);
        } else if (object instanceof Date) {
            setDateForKey(key, (Date)object);
        }else if (object instanceof PSCouponDataModel) {
            // Stored as Gson JSON, so objectForKey later returns that JSON String, not a
            // PSCouponDataModel.
            setPSCouponObjectDataModelForKey(key, (PSCouponDataModel)object);
        } else {
            // Any other type ends up here; @SneakyThrows lets this exception leave the method
            // without a throws clause.
            throw new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported");
        }
    }

    @Override
    public Object objectForKey(String key) {
        if (getSharedPreferences().contains(key)) {
            // getAll() gives the raw stored value, and its class picks the return type below.
            Object object = getSharedPreferences().getAll().get(key);
            if (object instanceof Boolean) {
                return object;
            } else if (object instanceof String) {
                return object;
            } else if (object instanceof Long) {
                // Every Long is taken as a Date, e.g. 1000L comes back as new Date(1000); Integer,
                // Float or string-set entries fall through to null.
                return new Date((Long)object);
            }
        }
        return null;
    }

    @Override
    public void removeObjectForKey(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    @Override
    public void clearData() {
        // Clears every key in this preferences file, not just the keys written through this class.
        getSharedPreferences().edit().clear().apply();
    }

    @Override
    public boolean containsValueForKey(String key) {
        return getSharedPreferences().contains(key);
    }

    private void setBoolForKey(String key, Boolean bool) {
        getSharedPreferences().edit().putBoolean(key, bool).apply();
    }

    private void setStringForKey(String key, String string) {
        getSharedPreferences().edit().putString(key, string).apply();
    }

    private void setDateForKey(String key, Date date) {
        getSharedPreferences().edit().putLong(key, date.getTime()).apply();
    }

    private void setPSCouponObjectDataModelForKey(String key, PSCouponDataModel data) {
        String json = new Gson().toJson(data);
        getSharedPreferences().edit().putString(key, json).apply();
    }
}
