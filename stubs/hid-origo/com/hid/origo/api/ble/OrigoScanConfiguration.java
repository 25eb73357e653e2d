// Stand-in for the HID Origo SDK (com.hid.origo): the scanner's settings and its opening triggers.
package com.hid.origo.api.ble;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Scanner settings from Builder: build copies the trigger array into an unmodifiable list but
 * shares the trigger objects themselves; the lock service code, background flag and Bluetooth mode
 * are stored but never read.
 */
public final class OrigoScanConfiguration {
    private final RootOpeningTrigger rootOpeningTrigger;
    private final int lockServiceCode;
    private final boolean allowBackgroundScanning;
    private final OrigoBluetoothMode bluetoothMode;

    private OrigoScanConfiguration(Builder b) {
        rootOpeningTrigger = new RootOpeningTrigger(b.triggers);
        lockServiceCode = b.lockServiceCode;
        allowBackgroundScanning = b.allowBackgroundScanning;
        bluetoothMode = b.bluetoothMode;
    }

    public RootOpeningTrigger getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    /** Holds the configured opening triggers. */
    public static final class RootOpeningTrigger {
        private final List<OrigoOpeningTrigger> openingTriggers;

        RootOpeningTrigger(OrigoOpeningTrigger[] triggers) {
            openingTriggers = Collections.unmodifiableList(Arrays.asList(triggers.clone()));
        }

        public List<OrigoOpeningTrigger> getOpeningTriggers() {
            return openingTriggers;
        }
    }

    public static final class Builder {
        private final OrigoOpeningTrigger[] triggers;
        private final int lockServiceCode;
        private boolean allowBackgroundScanning;
        private OrigoBluetoothMode bluetoothMode;

        public Builder(OrigoOpeningTrigger[] triggers, int lockServiceCode) {
            this.triggers = triggers;
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            allowBackgroundScanning = allow;
            return this;
        }

        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode mode) {
            bluetoothMode = mode;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(this);
        }
    }
}
