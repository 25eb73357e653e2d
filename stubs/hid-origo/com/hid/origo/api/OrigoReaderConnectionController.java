// Stand-in for the HID Origo SDK (com.hid.origo): switches NFC card emulation and Bluetooth scanning on and off
// and keeps that state; the scan configuration is the one the app initialised the API with.
package com.hid.origo.api;

import android.app.Notification;

import com.hid.origo.api.ble.OrigoScanConfiguration;

public final class OrigoReaderConnectionController {
    private final OrigoMobileKeysApi api;
    private boolean hceEnabled;
    private boolean scanning;
    private Notification scanNotification;

    OrigoReaderConnectionController(OrigoMobileKeysApi api) {
        this.api = api;
    }

    public void enableHce() {
        hceEnabled = true;
    }

    public void disableHce() {
        hceEnabled = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startForegroundScanning(Notification notification) {
        scanNotification = notification;
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
        scanNotification = null;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return api.scanConfiguration;
    }
}
