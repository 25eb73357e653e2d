// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the answer to a user validation.
package com.kastle.kastlesdk.services.api.model.response;

import com.kastle.kastlesdk.services.api.model.KSServiceResponse;

public class KSValidateUserResponse extends KSServiceResponse {
    private final Data data;

    public KSValidateUserResponse(String successMessage) {
        this.data = new Data(successMessage);
    }

    public Data getData() {
        return data;
    }

    public static final class Data {
        private final String successMessage;

        Data(String successMessage) {
            this.successMessage = successMessage;
        }

        public String getSuccessMessage() {
            return successMessage;
        }
    }
}
