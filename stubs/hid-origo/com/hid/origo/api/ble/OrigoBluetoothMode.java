// Stand-in for the HID Origo SDK (com.hid.origo): which Bluetooth modes the scanner uses.
package com.hid.origo.api.ble;

public enum OrigoBluetoothMode {
    DUAL
}
