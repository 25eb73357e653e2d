// Stand-in for the HID Origo SDK (com.hid.origo): registers the app's reader connection listener. A door reader that
// comes in range is told to it as the SDK's Bluetooth layer broadcasts it (ACTION_READER_IN_RANGE with the reader's
// name): while the phone scans and holds a key, the reader opens with it (opened, then closed); a phone that does not
// scan does not connect; one that scans without a key fails.
package com.hid.origo.api.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoMobileKeysException;

public class OrigoReaderConnectionCallback extends BroadcastReceiver {
    public static final String ACTION_READER_IN_RANGE = "com.hid.origo.READER_IN_RANGE";
    public static final String EXTRA_READER_NAME = "readerName";

    private final Context context;
    private OrigoReaderConnectionListener listener;

    public OrigoReaderConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(OrigoReaderConnectionListener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(ACTION_READER_IN_RANGE), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OrigoMobileKeysApi api = OrigoMobileKeysApi.getInstance();
        if (listener == null || !api.getOrigiReaderConnectionController().isScanning()) return;
        OrigoReader reader = new OrigoReader(intent.getStringExtra(EXTRA_READER_NAME));
        boolean hasKey;
        try {
            hasKey = !api.getMobileKeys().listMobileKeys().isEmpty();
        } catch (OrigoMobileKeysException e) {
            hasKey = false;
        }
        if (hasKey) {
            listener.onReaderConnectionOpened(reader, new OrigoOpeningType());
            listener.onReaderConnectionClosed(reader, new OrigoOpeningResult());
        } else {
            listener.onReaderConnectionFailed(reader, new OrigoOpeningType(), new OrigoOpeningStatus());
        }
    }
}
