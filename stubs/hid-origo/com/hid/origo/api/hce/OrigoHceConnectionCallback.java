// Stand-in for the HID Origo SDK (com.hid.origo): registers the app's NFC session listener. No reader is told
// to the stand-in, so no session opens.
package com.hid.origo.api.hce;

import android.content.Context;

public class OrigoHceConnectionCallback {
    private final Context context;
    private OrigoHceConnectionListener listener;

    public OrigoHceConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(OrigoHceConnectionListener listener) {
        this.listener = listener;
    }
}
