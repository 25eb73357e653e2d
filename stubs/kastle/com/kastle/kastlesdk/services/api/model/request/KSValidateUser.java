// Stand-in for the Kastle SDK (com.kastle.kastlesdk): a request carrying the user's e-mail address.
package com.kastle.kastlesdk.services.api.model.request;

public class KSValidateUser {
    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
