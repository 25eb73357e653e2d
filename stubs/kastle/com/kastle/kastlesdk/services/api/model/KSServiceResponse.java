// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the answer to a service request; error is null on success.
package com.kastle.kastlesdk.services.api.model;

public class KSServiceResponse {
    private final KSServiceError error;

    public KSServiceResponse() {
        this(null);
    }

    public KSServiceResponse(KSServiceError error) {
        this.error = error;
    }

    public KSServiceError getError() {
        return error;
    }

    public static final class KSServiceError {
        private final int code;
        private final String description;

        public KSServiceError(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }
}
