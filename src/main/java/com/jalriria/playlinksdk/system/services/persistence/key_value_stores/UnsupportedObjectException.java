package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * Thrown by a key-value store for a value type it cannot keep.
 */
public class UnsupportedObjectException extends RuntimeException {
    public UnsupportedObjectException(String message) {
        super(message);
    }
}
