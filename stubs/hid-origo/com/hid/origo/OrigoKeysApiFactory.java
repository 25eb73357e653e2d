// Stand-in for the HID Origo SDK (com.hid.origo): what the app's key manager hands out: the mobile keys, the
// scan configuration and the reader connection controller.
package com.hid.origo;

import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoScanConfiguration;

public interface OrigoKeysApiFactory {
    OrigoMobileKeys getMobileKeys();

    OrigoScanConfiguration getOrigoScanConfiguration();

    OrigoReaderConnectionController getReaderConnectionController();
}
