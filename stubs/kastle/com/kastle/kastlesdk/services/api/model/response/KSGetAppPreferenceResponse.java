// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the user's stored preferences.
package com.kastle.kastlesdk.services.api.model.response;

import com.kastle.kastlesdk.services.api.model.KSServiceResponse;
import com.kastle.kastlesdk.storage.preference.KSUserPreferenceModel;

public class KSGetAppPreferenceResponse extends KSServiceResponse {
    private final KSUserPreferenceModel data;

    public KSGetAppPreferenceResponse(KSUserPreferenceModel data) {
        this.data = data;
    }

    public KSUserPreferenceModel getData() {
        return data;
    }
}
