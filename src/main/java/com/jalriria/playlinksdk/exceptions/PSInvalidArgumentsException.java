/*
 * Unchecked exception for invalid arguments that carries only a message.
 */
package com.jalriria.playlinksdk.exceptions;

public class PSInvalidArgumentsException extends RuntimeException {
    public PSInvalidArgumentsException(String message) {
        super(message);
    }
}
