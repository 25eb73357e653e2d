// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the app's listener for door readers: a reader's state, or
// the reason none can be reached.
package com.kastle.kastlesdk.ble;

import com.kastle.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel;

public interface KSBLECallback {
    void notifyState(KSBLEReaderErrorModel error);

    void onReaderProcessUpdate(KSBLEReaderModel reader);
}
