// Stand-in for the HID Origo SDK (com.hid.origo): why an opening failed. Told by the
// reader connection callback when a reader in range opens or fails.
package com.hid.origo.api.ble;

public final class OrigoOpeningStatus {
    OrigoOpeningStatus() {
    }
}
