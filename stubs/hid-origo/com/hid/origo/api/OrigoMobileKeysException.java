// Stand-in for the HID Origo SDK (com.hid.origo): why a mobile-keys call failed.
package com.hid.origo.api;

public class OrigoMobileKeysException extends Exception {
    private final String errorCode;

    public OrigoMobileKeysException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
