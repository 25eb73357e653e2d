// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the app's callback for starting the Bluetooth reader service.
package com.kastle.kastlesdk;

import com.kastle.kastlesdk.permission.KSPermission;

import java.util.List;

public interface KSInitBLECallback {
    void onInitSuccess();

    void onInitFailure(int errorCode, String description);

    void onInitFailure(int errorCode, String description, List<KSPermission> permissions);
}
