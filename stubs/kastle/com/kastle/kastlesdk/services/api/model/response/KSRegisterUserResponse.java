// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the registered user's profile.
package com.kastle.kastlesdk.services.api.model.response;

import com.kastle.kastlesdk.services.api.model.KSServiceResponse;

public class KSRegisterUserResponse extends KSServiceResponse {
    private final Data data;

    public KSRegisterUserResponse(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static final class Data {
        private final String successMessage;
        private final String firstName;
        private final String lastName;
        private final String profileImageUrl;

        public Data(String successMessage, String firstName, String lastName, String profileImageUrl) {
            this.successMessage = successMessage;
            this.firstName = firstName;
            this.lastName = lastName;
            this.profileImageUrl = profileImageUrl;
        }

        public String getSuccessMessage() {
            return successMessage;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }
    }
}
