/*
 * Identity failure that carries only PSError's message and code.
 */
package com.jalriria.playlinksdk.errors;

public class PSIdentityError extends PSError {
    public PSIdentityError(String message, int code) {
        super(message, code);
    }
}
