// Stand-in for the HID Origo SDK (com.hid.origo): the NFC (host card emulation) settings.
package com.hid.origo.api.hce;

public final class OrigoNfcConfiguration {
    private final boolean attemptNfcWithScreenOff;

    private OrigoNfcConfiguration(boolean attemptNfcWithScreenOff) {
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
    }

    public static final class Builder {
        private boolean attemptNfcWithScreenOff;

        public Builder unsafeSetAttemptNfcWithScreenOff(boolean attempt) {
            attemptNfcWithScreenOff = attempt;
            return this;
        }

        public OrigoNfcConfiguration build() {
            return new OrigoNfcConfiguration(attemptNfcWithScreenOff);
        }
    }
}
