package com.jalriria.playlinksdk.system.domain_logic;

import android.util.Log;

/**
 * Shared helpers of the domain logic classes.
 */
public abstract class PSDomainLogicCompact {

    public abstract String logTAG();

    /**
     * True when the object is not null; logs an error under the class's tag otherwise.
     */
    public boolean isObjectNotNull(Object object) {
        if (object != null) {
            return true;
        }
        Log.e(logTAG(), logTAG() + " error, object value should not be null");
        return false;
    }
}
