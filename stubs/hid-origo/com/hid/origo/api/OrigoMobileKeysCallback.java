// Stand-in for the HID Origo SDK (com.hid.origo): the app's callback for one mobile-keys transaction.
package com.hid.origo.api;

public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception);
}
