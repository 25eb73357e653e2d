// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the answer that the registered user is authorised.
package com.kastle.kastlesdk.services.api.model.response;

import com.kastle.kastlesdk.services.api.model.KSServiceResponse;

public class KSAuthorizedUserResponse extends KSServiceResponse {
}
