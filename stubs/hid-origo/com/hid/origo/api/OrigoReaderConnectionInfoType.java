// Stand-in for the HID Origo SDK (com.hid.origo): what an NFC session reports. No reader is told to the
// stand-in, so it reports nothing of this type.
package com.hid.origo.api;

public final class OrigoReaderConnectionInfoType {
    private OrigoReaderConnectionInfoType() {
    }
}
