// Stand-in for the Kastle SDK (com.kastle.kastlesdk): a request carrying the one-time PIN sent to the user.
package com.kastle.kastlesdk.services.api.model.request;

public class KSRegisterUserWithPin {
    private String temporaryPin;

    public String getTemporaryPin() {
        return temporaryPin;
    }

    public void setTemporaryPin(String temporaryPin) {
        this.temporaryPin = temporaryPin;
    }
}
