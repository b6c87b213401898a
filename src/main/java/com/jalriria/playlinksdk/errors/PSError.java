/*
 * Error values with final fields. PSError holds a message and an int code. The nested
 * ThirdPartyError, which PSAuthenticationError can carry, holds an HTTP status and a list of code
 * and message pairs from the failing system.
 */
package com.jalriria.playlinksdk.errors;

import java.util.ArrayList;

/**
 * Base of the SDK's errors: a message and a numeric code.
 */
public class PSError {
    public final String mMessage;
    public final int mCode;

    public PSError(String message, int code) {
        mMessage = message;
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Details of a failure reported by a third-party system: its HTTP code and its errors.
     */
    public static class ThirdPartyError {
        public final int mHttpCode;
        /**
         * The list is kept and returned as the same object it was given, so later changes the
         * caller makes to it show through getErrors.
         */
        public final ArrayList<ErrorInfo> mErrors;

        public ThirdPartyError(int httpCode, ArrayList<ErrorInfo> errors) {
            mHttpCode = httpCode;
            mErrors = errors;
        }

        public int getHttpCode() {
            return mHttpCode;
        }

        public ArrayList<ErrorInfo> getErrors() {
            return mErrors;
        }

        /**
         * One entry of a third-party failure. Its code is a String, unlike PSError's int code.
         */
        public static class ErrorInfo {
            public final String mCode;
            public final String mMessage;

            public ErrorInfo(String code, String message) {
                mCode = code;
                mMessage = message;
            }

            public String getCode() {
                return mCode;
            }

            public String getMessage() {
                return mMessage;
            }
        }
    }
}
