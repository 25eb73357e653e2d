// Stand-in for the HID Origo SDK (com.hid.origo): what the app's screens tell the key manager about the
// endpoint (this phone's registration); getMobileKeys lets them register with an invitation code.
package com.hid.origo;

import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.ble.OrigoScanConfiguration;

public interface OrigoKeysApiFacade {
    void onStartUpComplete();

    void onEndpointSetUpComplete();

    void endpointNotPersonalized();

    boolean isEndpointSetUpComplete();

    OrigoScanConfiguration getOrigoScanConfiguration();

    OrigoMobileKeys getMobileKeys();
}
