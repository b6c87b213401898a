// Stand-in for the mParticle SDK's IdentityHttpResponse, not the real library.
package com.mparticle.identity;

import java.util.List;

public class IdentityHttpResponse {
    private final int httpCode;
    private final List<Error> errors;

    public IdentityHttpResponse(int httpCode, List<Error> errors) {
        this.httpCode = httpCode;
        this.errors = errors;
    }

    public int getHttpCode() { return httpCode; }
    public List<Error> getErrors() { return errors; }

    @Override
    public String toString() {
        return "IdentityHttpResponse{" + httpCode + ", " + errors + "}";
    }

    public static class Error {
        public final String code;
        public final String message;

        public Error(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return code + ": " + message;
        }
    }
}
