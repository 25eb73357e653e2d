// Stand-in for the Kastle SDK (com.kastle.kastlesdk): why no reader can be reached (7: none in range, 6: the
// reader service is not running, 8: the door did not open).
package com.kastle.kastlesdk.ble.model;

public final class KSBLEReaderErrorModel {
    private final int errorCode;
    private final String errorMessage;

    public KSBLEReaderErrorModel(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
