// Stand-in for the HID Origo SDK (com.hid.origo): a door reader. No reader is told to the stand-in, so it
// reports nothing of this type.
package com.hid.origo.api.ble;

public final class OrigoReader {
    private OrigoReader() {
    }
}
