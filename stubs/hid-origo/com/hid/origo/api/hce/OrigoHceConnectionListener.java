// Stand-in for the HID Origo SDK (com.hid.origo): the app's listener for NFC sessions with a reader.
package com.hid.origo.api.hce;

import com.hid.origo.api.OrigoReaderConnectionInfoType;

public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionInfo(OrigoReaderConnectionInfoType infoType);

    void onHceSessionClosed(int reason);
}
