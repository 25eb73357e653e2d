// Stand-in for the HID Origo SDK (com.hid.origo): how a door was opened. Told by the
// reader connection callback when a reader in range opens or fails.
package com.hid.origo.api.ble;

public final class OrigoOpeningType {
    OrigoOpeningType() {
    }
}
