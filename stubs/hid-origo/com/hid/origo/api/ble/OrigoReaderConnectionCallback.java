// Stand-in for the HID Origo SDK (com.hid.origo): registers the app's reader connection listener. No reader
// is told to the stand-in, so no connection opens.
package com.hid.origo.api.ble;

import android.content.Context;

public class OrigoReaderConnectionCallback {
    private final Context context;
    private OrigoReaderConnectionListener listener;

    public OrigoReaderConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(OrigoReaderConnectionListener listener) {
        this.listener = listener;
    }
}
